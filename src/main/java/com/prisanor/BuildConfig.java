package com.prisanor;

public final class BuildConfig {
  public static final int VERSION_CODE = 4817;
  public static final String VERSION_NAME = "4.8.1.7";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "BYD_35";
  public static final String APPLICATION_ID = "com.prisanor";
  public static final boolean DEBUG = false;
  public static final String appId = "l73ab843hfpf";
  /**
   * 发布日期
   */
  public static final String release_date = "2021-12-07";
  public static final int platform = 0;
  /**
   * 版权年 如：2008-2018 配置为 2018
   */
  public static final int copyright_year = 2021;
  public static final String defaultSkinPath = "";
  public static final boolean useHttps = false;
  /**
   * 是否新域名
   */
  public static final boolean isUseNewDomain = false;


  public static final int probationTime = 0;
  /**
   * 是否全屏显示
   */
  public static final int fullScreen = -1;
  /**
   * 是否显示MV
   */
  public static final int isShowMV = -1;
  public static final boolean isPushInfo = true;
  public static final boolean isPushUpdata = true;
  public static final boolean isDebug = false;
  /**
   * 深色
   */
  public static final boolean isDark = true;
  public static final int installType = 1;
  public static final int songListLineNum = 2;
  /**
   * 是否走新接口
   */
  public static final boolean isNewZoneApi = true;
  public static final boolean isShowWelcomeAd = true;
  /**
   是否显示播放失败播放本地歌曲
   */
  public static final boolean isPlayErrorPlayLocal = false;
  /**
   是否是车音接口
   */
  public static final boolean isCarSoundEffectB = true;
  /**
   当前车音包是免费还是收费 true 免费 false 收费
   */
  public static final boolean isCarSoundEffectForFree = false;
  public static final String carSoundEffectFirstCustom = "";
  public static final int isVerticalNumber = -1;
  /**
   * 底部是否显示首页Tab
   * true 显示 false 不显示
   */
  public static final boolean isShowHome = true;
  public static final boolean isShowNotification = true;
  /**
   * 是否使用新版的VIP支付态接口
   */
  public static final boolean isUseNewVIPPlayState = false;
  public static final boolean isShowCarSoundEffect = true;
  /**
   * true 去桌面 false 退出程序
   */
  public static final boolean isGoHome = true;
  /**
   * 本地代理的port
   */
  public static final int localFileServerPort = 0;
  /**
   * 是否启用泄漏检测
   */
  public static final boolean isUseLeakCanary = false;
  /**
   * 是否启用anr回调
   */
  public static final boolean isUseAnrWatchDog = false;
  public static final boolean isLoopMediaBtnRegister = true;
  public static final boolean isMergeShowPlay = true;
  public static final boolean isShowPaySkin = true;
  /**
   * 是否显示歌曲支付
   */
  public static final boolean isShowPaySong = true;
  /**
   * 是否丢弃焦点
   */
  public static final boolean isAbandonAudioFocus = true;
  public static final boolean isShow3GTipDialog = true;
  public static final int musicLibTab1MaxCount = 4;
  public static final int musicLibTab2MaxCount = 6;
  public static final int musicLibTab3MaxCount = 6;
  /**
   * 是否显示水印
   */
  public static final boolean isShowWaterMark = false;
  /**
   * 是否显示音频广告
   */
  public static final boolean isShowAudioAd = true;
}
