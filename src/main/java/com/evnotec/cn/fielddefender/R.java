package com.evnotec.cn.fielddefender;

public final class R {

	/* AutoGenerate Code*/
	
    public static final class attr {
    }
    
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    
    public static final class id {
        public static final int input=0x7f060000;
        public static final int text_password=0x7f060001;

        public static final int ad_layout_bottom=0x7f060005;
        public static final int ad_layout_top=0x7f060004;
        public static final int game_view=0x7f060003;
        public static final int textField=0x7f060002;
    }
    
    public static final class layout {
        public static final int input_text=0x7f030000;
        public static final int main=0x7f030001;
    }
    
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int pay_cancel=0x7f040001;
        public static final int buy_coins=0x7f040002;
        public static final int billing_not_supported_title=0x7f040003;
        public static final int billing_not_supported_message=0x7f040004;
        public static final int cannot_connect_title=0x7f040005;
        public static final int cannot_connect_message=0x7f040006;
        public static final int learn_more=0x7f040007;
        public static final int help_url=0x7f040008;
        public static final int alarm_life_title=0x7f040009;
        public static final int alarm_life_desc=0x7f04000a;
        public static final int alarm_OneDay_title=0x7f04000b;
        public static final int alarm_OneDay_desc=0x7f04000c;
        public static final int alarm_TwoDay_title=0x7f04000d;
        public static final int alarm_TwoDay_desc=0x7f04000e;
        public static final int alarm_ThreeDay_title=0x7f04000f;
        public static final int alarm_ThreeDay_desc=0x7f040010;
        public static final int alarm_SevenDay_title=0x7f040011;
        public static final int alarm_SevenDay_desc=0x7f040012;
        public static final int input_gift_hint=0x7f040013;
        public static final int input_gift_id=0x7f040014;
        public static final int cancel=0x7f040016;
        public static final int ok=0x7f040015;
        public static final int gift_id_empty=0x7f040017;
        public static final int gift_failed=0x7f040018;
        public static final int gift_successful=0x7f040019;
        public static final int gift_network_error=0x7f04001a;
        public static final int cn_success=0x7f04001b;
        public static final int cn_order_result=0x7f04001c;
        public static final int cn_int_result=0x7f04001d;
    }
    
    public static final class style {
        /**
                Application theme.
            */
    	public static final int AppTheme=0x7f050001;
    	public static final int AppBaseTheme=0x7f050000;
    	public static final int Transparent=0x7f050002;
    }
}
