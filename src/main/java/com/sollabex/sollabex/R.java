package com.sollabex.sollabex;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class integer {
        public static final int slideTime=0x7f070000;
    }
    public static final class anim {
        public static final int dialog_in=0x7f030000;
        public static final int dialog_out=0x7f030001;
        public static final int scale_out=0x7f030002;
        public static final int scale_out_navigation=0x7f030003;
        public static final int slide_from_bottom=0x7f030004;
        public static final int slide_from_left=0x7f030005;
        public static final int slide_from_right=0x7f030006;
        public static final int slide_to_bottom=0x7f030007;
        public static final int slide_to_left=0x7f030008;
        public static final int slide_to_right=0x7f030009;
    }
    public static final class id {
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int satellite=0x7f050002;
        public static final int terrain=0x7f050003;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int ga_trackingId=0x7f040000;
        public static final int app_name=0x7f040001;
    }
    public static final class style {
        public static final int splash=0x7f060000;
        public static final int Topbar=0x7f060001;
        public static final int transitions_animations=0x7f060002;
        public static final int transitions=0x7f060003;
        public static final int dialog_transitions_animations=0x7f060004;
        public static final int dialog_transitions=0x7f060005;
        public static final int small_dialog_transitions_animations=0x7f060006;
        public static final int small_dialog_transition=0x7f060007;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int check=0x7f020001;
        public static final int close=0x7f020002;
        public static final int edit=0x7f020003;
        public static final int ic_launcher=0x7f020004;
        public static final int info=0x7f020005;
        public static final int location=0x7f020006;
        public static final int mentions=0x7f020007;
        public static final int menu=0x7f020008;
        public static final int refresh=0x7f020009;
        public static final int share=0x7f02000a;
        public static final int sollabex=0x7f02000b;
    }
    public static final class styleable {
        public static final int[] MapAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
