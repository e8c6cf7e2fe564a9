package com.melbenor.melbenor;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}
    public static final class attr {
        private attr() {}

        public static int appWidgetInnerRadius = 2130903091;
        public static int appWidgetPadding = 2130903092;
        public static int appWidgetRadius = 2130903093;
    }
    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int light_blue_200 = 2131034206;
        public static int light_blue_50 = 2131034207;
        public static int light_blue_600 = 2131034208;
        public static int light_blue_900 = 2131034209;
        public static int purple_200 = 2131034843;
        public static int purple_500 = 2131034844;
        public static int purple_700 = 2131034845;
        public static int teal_200 = 2131034858;
        public static int teal_700 = 2131034859;
        public static int white = 2131034862;
    }
    public static final class dimen {
        private dimen() {}

        public static int widget_margin = 2131100423;
    }
    public static final class drawable {
        private drawable() {}

        public static int app_widget_background = 2131165303;
        public static int app_widget_inner_view_background = 2131165304;
        public static int background = 2131165307;
        public static int example_appwidget_preview = 2131165321;
    }
    public static final class id {
        private id() {}

        public static int appwidget_text = 2131230794;
    }
    public static final class layout {
        private layout() {}

        public static int melbenor_widget = 2131427372;
        public static int spinner_item = 2131427433;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_adaptive_back = 2131558401;
        public static int ic_launcher_adaptive_fore = 2131558402;
    }
    public static final class string {
        private string() {}

        public static int aboutSlogan = 2131689499;
        public static int add_widget = 2131689500;
        public static int appName = 2131689502;
        public static int app_widget_description = 2131689503;
        public static int appwidget_text = 2131689505;
        public static int dateCustom = 2131689516;
        public static int error = 2131689517;
        public static int exit = 2131689520;
        public static int exitMessage = 2131689521;
        public static int info = 2131689527;
        public static int load = 2131689529;
        public static int menuTitle = 2131689567;
        public static int message = 2131689568;
        public static int noData = 2131689631;
        public static int noInternet = 2131689632;
        public static int notificationPeriod = 2131689633;
        public static int required = 2131689639;
        public static int restEncoding = 2131689640;
        public static int restKey = 2131689641;
        public static int restModule = 2131689642;
        public static int restSessionName = 2131689643;
        public static int restUrl = 2131689644;
        public static int save = 2131689645;
        public static int services = 2131689650;
        public static int servicesRecords = 2131689651;
        public static int servicesRecordsControl = 2131689652;
        public static int servicesRecordsDescription = 2131689653;
        public static int servicesRecordsTime = 2131689654;
        public static int servicesRecordsTitle = 2131689655;
        public static int servicesVK = 2131689656;
        public static int submit = 2131689660;
        public static int success = 2131689661;
        public static int titleSettings = 2131689662;
        public static int versionCode = 2131689663;
        public static int vkLastUserId = 2131689664;
        public static int wait = 2131689665;
    }
    public static final class style {
        private style() {}

        public static int AlertDialogCustom = 2131755010;
        public static int AppTheme = 2131755018;
        public static int AppTheme_AppWidgetContainer = 2131755019;
        public static int AppTheme_AppWidgetContainerParent = 2131755020;
        public static int Widget_Melbenor_AppWidget_Container = 2131755825;
        public static int Widget_Melbenor_AppWidget_InnerView = 2131755826;
    }
    public static final class styleable {
        private styleable() {}

        public static int[] AppWidgetAttrs = { 2130903091, 2130903092, 2130903093 };
        public static int AppWidgetAttrs_appWidgetInnerRadius = 0;
        public static int AppWidgetAttrs_appWidgetPadding = 1;
        public static int AppWidgetAttrs_appWidgetRadius = 2;
    }
    public static final class xml {
        private xml() {}

        public static int melbenor_widget_info = 2131886080;
    }
}
