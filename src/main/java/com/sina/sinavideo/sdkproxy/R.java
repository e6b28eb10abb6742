package com.sina.sinavideo.sdkproxy;

public final class R {
    public static final class attr {
        public static final int CurPlayColor=0x7f0100cd;
        public static final int LockCloseImg=0x7f010166;
        public static final int LockOpenImg=0x7f010165;
        public static final int LockOrientation=0x7f010167;
        public static final int NoPlayColor=0x7f0100ce;
        public static final int TimeFormat=0x7f010141;
        public static final int adConfig=0x7f010154;
        public static final int adSoundSeekSilent=0x7f010155;
        public static final int alignCenter=0x7f0100d8;
        public static final int backgroundSelector=0x7f010171;
        public static final int backwordBackground=0x7f01016e;
        public static final int bgColor=0x7f010176;
        public static final int canPopupWindow=0x7f010178;
        public static final int coreWidgetName=0x7f010153;
        public static final int ctrlVolumeBackground=0x7f010156;
        public static final int decodingType=0x7f01015f;
        public static final int decodingTypeContainer=0x7f01015d;
        public static final int decodingTypeDialogAdapter=0x7f01015e;
        public static final int definitionContainer=0x7f010160;
        public static final int disableBackground=0x7f0100a2;
        public static final int enableBackground=0x7f0100a1;
        public static final int forwardBackground=0x7f01016d;
        public static final int gestureLevel=0x7f01015b;
        public static final int layerAttrs=0x7f010177;
        public static final int listContainer=0x7f01016f;
        public static final int listItem=0x7f01016a;
        public static final int loadingText=0x7f010163;
        public static final int muteSrc=0x7f010175;
        public static final int pauseBG=0x7f01016c;
        public static final int pauseBackground=0x7f010162;
        public static final int pausedRes=0x7f010169;
        public static final int playBG=0x7f01016b;
        public static final int playBackground=0x7f010161;
        public static final int playingRes=0x7f010168;
        public static final int popWindowHeight=0x7f01017a;
        public static final int popWindowWidth=0x7f010179;
        public static final int preLoadingText=0x7f010164;
        public static final int rectColor=0x7f01015a;
        public static final int resolutionTag=0x7f010172;
        public static final int selectBg=0x7f0100d7;
        public static final int selectTextColor=0x7f0100d6;
        public static final int soundSeekContainer=0x7f010173;
        public static final int soundSeekSilent=0x7f010174;
        public static final int tickerImgList=0x7f010157;
        public static final int tickerTextColor=0x7f010158;
        public static final int tickerTextSize=0x7f010159;
        public static final int uiControl=0x7f010170;
        public static final int unselectTextColor=0x7f0100d5;
        public static final int useDefaultDrawable=0x7f010004;
        public static final int useStatusBar=0x7f01015c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080047;
        public static final int activity_vertical_margin=0x7f080048;
    }
    public static final class id {
        public static final int adConfigBegin=0x7f0d004b;
        public static final int adConfigPause=0x7f0d004c;
        public static final int adConfigScreenOrientation=0x7f0d004d;
        public static final int adConfigSeek=0x7f0d004e;
        public static final int bottomContainer=0x7f0d0059;
        public static final int centerBottom=0x7f0d0060;
        public static final int cutdownprogress=0x7f0d0045;
        public static final int decodingTypeFFMpeg=0x7f0d0055;
        public static final int decodingTypeHardware=0x7f0d0056;
        public static final int durationonly=0x7f0d0046;
        public static final int gestureLevelDoubleTap=0x7f0d004f;
        public static final int gestureLevelHorizonScroll=0x7f0d0050;
        public static final int gestureLevelHorizonScrollLighting=0x7f0d0051;
        public static final int gestureLevelHorizonScrollSound=0x7f0d0052;
        public static final int gestureLevelSingleTap=0x7f0d0053;
        public static final int gestureLevelVerticalScroll=0x7f0d0054;
        public static final int horizontal=0x7f0d0057;
        public static final int leftBottom=0x7f0d0061;
        public static final int none=0x7f0d0023;
        public static final int progressduration=0x7f0d0047;
        public static final int progressonly=0x7f0d0048;
        public static final int resolutionTagCIF=0x7f0d005c;
        public static final int resolutionTagFHD=0x7f0d005d;
        public static final int resolutionTagHD=0x7f0d005e;
        public static final int resolutionTagSD=0x7f0d005f;
        public static final int rightBottom=0x7f0d0062;
        public static final int statusBar=0x7f0d005a;
        public static final int topContainer=0x7f0d005b;
        public static final int vertical=0x7f0d0058;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090038;
        public static final int AppTheme=0x7f090087;
    }
    public static final class styleable {
        public static final int[] DLNAButton={
		0x7f0100a1, 0x7f0100a2
	};
        public static final int DLNAButton_disableBackground=1;
        public static final int DLNAButton_enableBackground=0;
        public static final int[] PlayListTextViewColor={
		0x7f0100cd, 0x7f0100ce
	};
        public static final int PlayListTextViewColor_CurPlayColor=0;
        public static final int PlayListTextViewColor_NoPlayColor=1;
        public static final int[] ResolutionBackGround={
		0x7f0100d5, 0x7f0100d6, 0x7f0100d7, 0x7f0100d8
	};
        public static final int ResolutionBackGround_alignCenter=3;
        public static final int ResolutionBackGround_selectBg=2;
        public static final int ResolutionBackGround_selectTextColor=1;
        public static final int ResolutionBackGround_unselectTextColor=0;
        public static final int[] TimeTextView={
		0x7f010141
	};
        public static final int TimeTextView_TimeFormat=0;
        public static final int[] VDProxyWidget={
		0x7f010153
	};
        public static final int VDProxyWidget_coreWidgetName=0;
        public static final int[] VDVideoADFrameContainer={
		0x7f010154
	};
        public static final int VDVideoADFrameContainer_adConfig=0;
        public static final int[] VDVideoADSoundButton={
		0x7f010155, 0x7f010156
	};
        public static final int VDVideoADSoundButton_adSoundSeekSilent=0;
        public static final int VDVideoADSoundButton_ctrlVolumeBackground=1;
        public static final int[] VDVideoADTicker={
		0x7f010157, 0x7f010158, 0x7f010159
	};
        public static final int VDVideoADTicker_tickerImgList=0;
        public static final int VDVideoADTicker_tickerTextColor=1;
        public static final int VDVideoADTicker_tickerTextSize=2;
        public static final int[] VDVideoBottomColorBar={
		0x7f01015a
	};
        public static final int VDVideoBottomColorBar_rectColor=0;
        public static final int[] VDVideoControlPanelContainer={
		0x7f01015b
	};
        public static final int VDVideoControlPanelContainer_gestureLevel=0;
        public static final int[] VDVideoControlTopContainer={
		0x7f01015c
	};
        public static final int VDVideoControlTopContainer_useStatusBar=0;
        public static final int[] VDVideoDecodingButton={
		0x7f01015d, 0x7f01015e
	};
        public static final int VDVideoDecodingButton_decodingTypeContainer=0;
        public static final int VDVideoDecodingButton_decodingTypeDialogAdapter=1;
        public static final int[] VDVideoDecodingView={
		0x7f01015f
	};
        public static final int VDVideoDecodingView_decodingType=0;
        public static final int[] VDVideoDefinitionTextView={
		0x7f010160
	};
        public static final int VDVideoDefinitionTextView_definitionContainer=0;
        public static final int[] VDVideoDoubleTapPlayView={
		0x7f010161, 0x7f010162
	};
        public static final int VDVideoDoubleTapPlayView_pauseBackground=1;
        public static final int VDVideoDoubleTapPlayView_playBackground=0;
        public static final int[] VDVideoLoadingPercentView={
		0x7f010163, 0x7f010164
	};
        public static final int VDVideoLoadingPercentView_loadingText=0;
        public static final int VDVideoLoadingPercentView_preLoadingText=1;
        public static final int[] VDVideoLockScreenView={
		0x7f010165, 0x7f010166, 0x7f010167
	};
        public static final int VDVideoLockScreenView_LockCloseImg=1;
        public static final int VDVideoLockScreenView_LockOpenImg=0;
        public static final int VDVideoLockScreenView_LockOrientation=2;
        public static final int[] VDVideoPlayButton={
		0x7f010168, 0x7f010169
	};
        public static final int VDVideoPlayButton_pausedRes=1;
        public static final int VDVideoPlayButton_playingRes=0;
        public static final int[] VDVideoPlayListView={
		0x7f01016a
	};
        public static final int VDVideoPlayListView_listItem=0;
        public static final int[] VDVideoPlayStateView={
		0x7f01016b, 0x7f01016c
	};
        public static final int VDVideoPlayStateView_pauseBG=1;
        public static final int VDVideoPlayStateView_playBG=0;
        public static final int[] VDVideoProgressIndicaterView={
		0x7f01016d, 0x7f01016e
	};
        public static final int VDVideoProgressIndicaterView_backwordBackground=1;
        public static final int VDVideoProgressIndicaterView_forwardBackground=0;
        public static final int[] VDVideoRelatedButton={
		0x7f01016f, 0x7f010170, 0x7f010171
	};
        public static final int VDVideoRelatedButton_backgroundSelector=2;
        public static final int VDVideoRelatedButton_listContainer=0;
        public static final int VDVideoRelatedButton_uiControl=1;
        public static final int[] VDVideoResolutionListButton={
		0x7f010172
	};
        public static final int VDVideoResolutionListButton_resolutionTag=0;
        public static final int[] VDVideoSoundSeekButton={
		0x7f010173, 0x7f010174
	};
        public static final int VDVideoSoundSeekButton_soundSeekContainer=0;
        public static final int VDVideoSoundSeekButton_soundSeekSilent=1;
        public static final int[] VDVideoSoundSeekImageView={
		0x7f010175
	};
        public static final int VDVideoSoundSeekImageView_muteSrc=0;
        public static final int[] VDVideoTipLayout={
		0x7f010176
	};
        public static final int VDVideoTipLayout_bgColor=0;
        public static final int[] VDVideoView={
		0x7f010177, 0x7f010178, 0x7f010179, 0x7f01017a
	};
        public static final int VDVideoView_canPopupWindow=1;
        public static final int VDVideoView_layerAttrs=0;
        public static final int VDVideoView_popWindowHeight=3;
        public static final int VDVideoView_popWindowWidth=2;
    }
}
