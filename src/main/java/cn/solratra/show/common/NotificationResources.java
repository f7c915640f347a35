/*
 * Singleton that looks up, by name, the resource ids the download notification uses: four view ids
 * from the host's layout and six drawables. init must run first (SdkManager.init calls it). Until
 * then, and for any name the host app does not define, a getter returns 0. Lookups use the
 * application context's resources and package name, so the ids point at resources packaged in the
 * host app.
 */
package cn.solratra.show.common;

import cn.solratra.base.BaseApplication;

/**
 * show SDK下载通知的资源id（布局show_notification_download中的控件和通知图片），按名称查找
 */
public final class NotificationResources {
	private static NotificationResources instance = null;
	 
	public static NotificationResources getInstance() {
		if(instance == null) {
			instance = new NotificationResources();
		}
		return instance;
	}
	
	private BaseApplication context = null;
	private int titleId = 0;
	private int contentId = 0;
	private int statusImageId = 0;
	private int iconImageId = 0;
	private int errorIconId = 0;
	private int errorImageId = 0;
	private int downloadingImageId = 0;
	private int doneIconId = 0;
	private int doneAppIconId = 0;
	private int doneImageId = 0;

	/**
	 * Calling init again repeats every lookup and overwrites all ten ids.
	 */
	public void init(BaseApplication context) {
		this.context = context;
		
		// getIdentifier searches by name and type within the given package and returns 0 when
		// nothing matches; 0 is never a valid resource id.
		this.titleId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_title", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.contentId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_content", "id", 
				this.context.getApplicationContext().getPackageName());
		
		// Like the title and content ids this is a view id (type "id"), found only if the host's
		// layout declares a view with this name.
		this.statusImageId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_status", "id", 
				this.context.getApplicationContext().getPackageName());
		
		this.iconImageId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_icon", "id", 
				this.context.getApplicationContext().getPackageName());
		
		// From here on the lookups use type "drawable"; an image packaged under another type, such
		// as mipmap, would not be found and leaves the id at 0.
		this.errorIconId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_error_icon", "drawable", 
				this.context.getApplicationContext().getPackageName());
		
		this.errorImageId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_error_image", "drawable", 
				this.context.getApplicationContext().getPackageName());
		
		this.downloadingImageId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_downloading", "drawable", 
				this.context.getApplicationContext().getPackageName());
		
		this.doneIconId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_done_icon", "drawable", 
				this.context.getApplicationContext().getPackageName());
		
		this.doneAppIconId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_done_app_icon", "drawable", 
				this.context.getApplicationContext().getPackageName());
		
		this.doneImageId = 
				this.context.getApplicationContext()
		.getResources().getIdentifier("show_notify_done_image", "drawable", 
				this.context.getApplicationContext().getPackageName());
	}

	/**
	 * 0 when init has not run or the host has no view named show_notify_title.
	 */
	public int getTitleId() {
		return titleId;
	}

	public int getContentId() {
		return contentId;
	}

	public int getStatusImageId() {
		return statusImageId;
	}

	public int getIconImageId() {
		return iconImageId;
	}

	/**
	 * 0 when the host packages no drawable named show_notify_error_icon.
	 */
	public int getErrorIconId() {
		return errorIconId;
	}

	public int getErrorImageId() {
		return errorImageId;
	}

	/**
	 * 0 when the host packages no drawable named show_notify_downloading.
	 */
	public int getDownloadingImageId() {
		return downloadingImageId;
	}

	public int getDoneIconId() {
		return doneIconId;
	}

	public int getDoneAppIconId() {
		return doneAppIconId;
	}

	/**
	 * 0 when the host packages no drawable named show_notify_done_image.
	 */
	public int getDoneImageId() {
		return doneImageId;
	}

}
