/*
 * Pairs an ad and one of its creatives with the label and bitmap shown for it.
 */
package com.app.ad.entity;

import android.graphics.Bitmap;

/**
 * 正在显示或堆叠着的广告图标。
 */
public class AdIconEntity {
    public AdEntity adEntity;
    public AdImgEntity adImgEntity;
    public String lable;
    public Bitmap icon;
    /** 进入堆叠的时间（毫秒） */
    public long inHeapIconTime;
}
