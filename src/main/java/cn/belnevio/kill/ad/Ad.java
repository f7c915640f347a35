/*
 * Mutable holder for one banner ad: the values that describe it (id, kind, background, link, text)
 * sit next to the bitmaps, views, click handler and animation built to show it. Every member is a
 * plain getter and setter pair with no checks. Fields keep Java defaults (0 or null) until they
 * are set. Nothing here ties the type or background codes to which bitmap fields get filled.
 * Instances are queued and handed out through AdCache.
 */
package cn.belnevio.kill.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Banner广告信息，以及显示时创建好的内容和动画
 */
public class Ad {

	private int id;
	/** 广告类型: 1=图片, 2=图标+文字 */
	private int type;
	/**
	 * Background color value; nothing in this class checks it against backgroundType.
	 */
	private int bgColor;
	/** 背景类型: 1=颜色, 2=图片 */
	private int backgroundType;
	private String url;
	private String wording;
	/**
	 * Held by reference only; this class never invokes it.
	 */
	private View.OnClickListener clickListener;
	private Drawable backgroundDrawable;
	private Bitmap backgroundBitmap;
	private Bitmap imageBitmap;
	private Bitmap iconBitmap;
	/**
	 * The Ad holds the built layout by reference, so while an Ad stays cached its views and their
	 * context stay reachable.
	 */
	private RelativeLayout contentLayout;
	/**
	 * The animation is stored alongside the content; nothing here starts or cancels it.
	 */
	private Animation animation;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getBackgroundType() {
		return backgroundType;
	}

	public void setBackgroundType(int backgroundType) {
		this.backgroundType = backgroundType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWording() {
		return wording;
	}

	public void setWording(String wording) {
		this.wording = wording;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public Drawable getBackgroundDrawable() {
		return backgroundDrawable;
	}

	public void setBackgroundDrawable(Drawable backgroundDrawable) {
		this.backgroundDrawable = backgroundDrawable;
	}

	public Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public void setBackgroundBitmap(Bitmap backgroundBitmap) {
		this.backgroundBitmap = backgroundBitmap;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public RelativeLayout getContentLayout() {
		return contentLayout;
	}

	public void setContentLayout(RelativeLayout contentLayout) {
		this.contentLayout = contentLayout;
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}
}
