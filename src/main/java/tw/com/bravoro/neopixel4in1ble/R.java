package tw.com.bravoro.neopixel4in1ble;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f010000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int device_address=0x7f030000;
        public static final int device_name=0x7f030001;
        public static final int menu_refresh=0x7f030002;
        public static final int menu_scan=0x7f030003;
        public static final int menu_stop=0x7f030004;
    }
    public static final class layout {
        public static final int listitem_device=0x7f040000;
    }
    public static final class menu {
        public static final int main=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int ble_not_supported=0x7f060001;
        public static final int connected=0x7f060002;
        public static final int disconnected=0x7f060003;
        public static final int error_bluetooth_not_supported=0x7f060004;
        public static final int label_data=0x7f060005;
        public static final int label_device_address=0x7f060006;
        public static final int label_state=0x7f060007;
        public static final int menu_connect=0x7f060008;
        public static final int menu_disconnect=0x7f060009;
        public static final int menu_scan=0x7f06000a;
        public static final int menu_stop=0x7f06000b;
        public static final int no_data=0x7f06000c;
        public static final int title_devices=0x7f06000d;
        public static final int unknown_characteristic=0x7f06000e;
        public static final int unknown_device=0x7f06000f;
        public static final int unknown_service=0x7f060010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int dialog=0x7f070001;
    }
}
