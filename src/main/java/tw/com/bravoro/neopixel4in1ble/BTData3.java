package tw.com.bravoro.neopixel4in1ble;

/**
 * One three-value command, handed through MainActivity.SendMessage(TASK_BT_SENDDATA3, ...) to the
 * looper thread, which sends ext, cmd and val in that order.
 */
public class BTData3 {
	public int ext;
	public int cmd;
	public int val;

	public BTData3(int ext, int cmd, int val) {
		this.ext = ext;
		this.cmd = cmd;
		this.val = val;
	}
}
