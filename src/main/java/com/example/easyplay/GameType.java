/*
 * Holds shared int codes for progress updates, switching to the game view and redraw requests.
 */
package com.example.easyplay;

/**
 * 消息类型，界面跳转的类型
 */
public class GameType 
{
	// 界面跳转常量，这些内容在主界面的更新过程中要用到，表示进入相应的游戏界面.
    public static final int PROGRESS_UPDATE = 0x1;
    public static final int GOTO_GAME_VIEW = 0x13E;

    // 绘图更新常量
	public static final int RENDER_UPDATE = 0x3;
}
