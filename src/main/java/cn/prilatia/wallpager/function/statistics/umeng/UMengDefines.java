/*
 * Holds the event-name strings passed to StatisticsUtil.onEvent. Each constant's value equals its
 * own name, so the reported event id reads the same as the constant in code.
 */
package cn.prilatia.wallpager.function.statistics.umeng;

public class UMengDefines {

    //main  const String
    public static final String MainActivity_Btn_Save = "MainActivity_Btn_Save";
    public static final String MainActivity_Btn_Share = "MainActivity_Btn_Share";
    public static final String MainActivity_Btn_Set_Wallpaper = "MainActivity_Btn_Set_Wallpaper";
    public static final String MainActivity_Btn_Contact ="MainActivity_Btn_Contact";
    public static final String MainActivity_Btn_Rate_App = "MainActivity_Btn_Rate_App";
    public static final String MainActivity_Btn_Like = "MainActivity_Btn_Like";
    public static final String MainActivity_Btn_Set_OK = "MainActivity_Btn_Set_OK";
    public static final String MainActivity_Btn_Set_Open_File = "MainActivity_Btn_Set_Open_File";
    public static final String MainActivity_Btn_State = "MainActivity_Btn_State";


    /**
     * MainActivity logs these two when its wallpaper-type and other-function buttons are clicked,
     * before it toggles the matching bottom panel.
     */
    public static final String MainActivity_Menu_Type = "MainActivity_Menu_Type";
    public static final String MainActivity_Menu_Other = "MainActivity_Menu_Other";


    /**
     * Event names for the category buttons, one per category.
     */
    public static final String MainActivity_Btn_New = "MainActivity_Btn_New";
    public static final String MainActivity_Btn_SCIFI = "MainActivity_Btn_SCIFI";
    public static final String MainActivity_Btn_Animal = "MainActivity_Btn_Animal";
    public static final String MainActivity_Btn_Nature = "MainActivity_Btn_Nature";
    public static final String MainActivity_Btn_Other = "MainActivity_Btn_Other";

    //FeedBackActivity const String
    public static final String FeedBackActivity_Btn_Submit = "FeedBackActivity_Btn_Submit";
    public static final String FeedBackActivity_Btn_Cancel= "FeedBackActivity_Btn_Cancel";

}
