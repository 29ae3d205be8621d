package com.example.sgyoulongyd;

public final class R {
    public static final class anim {
        public static final int smc_progress=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int loading_01=0x7f020000;
        public static final int loading_02=0x7f020001;
        public static final int loading_03=0x7f020002;
        public static final int loading_04=0x7f020003;
        public static final int loading_05=0x7f020004;
        public static final int loading_06=0x7f020005;
        public static final int loading_07=0x7f020006;
        public static final int loading_08=0x7f020007;
        public static final int loading_09=0x7f020008;
        public static final int smc_loading=0x7f020009;
        public static final int smc_splash=0x7f02000a;
        public static final int upload_loading=0x7f02000b;
        public static final int upload_loading_bg=0x7f02000c;
        public static final int ylsy_splash_land=0x7f02000d;
        public static final int ylsy_splash_port=0x7f02000e;
    }
    public static final class id {
        public static final int digitkeypadrootlayout=0x7f080000;
        public static final int editTextpassword=0x7f080005;
        public static final int jianpan=0x7f080003;
        public static final int layout_pass=0x7f080002;
        public static final int msg=0x7f080007;
        public static final int progressBar=0x7f080008;
        public static final int queding=0x7f080004;
        public static final int quxiao=0x7f080006;
        public static final int transpwdpdpanel=0x7f080001;
        public static final int upload_loading_iv=0x7f08000a;
        public static final int upload_loading_llay=0x7f080009;
        public static final int upload_loading_tv=0x7f08000b;
    }
    public static final class layout {
        public static final int password_keypad=0x7f030000;
        public static final int smc_loading=0x7f030001;
        public static final int upload_loading_view=0x7f030002;
    }
    public static final class string {
        public static final int smc_tip_1=0x7f070000;
        public static final int smc_tip_2=0x7f070001;
        public static final int smc_tip_3=0x7f070002;
    }
    public static final class style {
        public static final int ShareAlertDialog=0x7f060001;
        public static final int bririrex_dialog_style=0x7f060000;
    }
    public static final class xml {
        public static final int config=0x7f050000;
    }
}
