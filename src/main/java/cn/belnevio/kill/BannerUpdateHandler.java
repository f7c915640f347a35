/*
 * Renders the banner each time a message arrives. Whatever the message holds, it takes the next ad
 * from BannerAd's shared adCache, wires its click listener and applies the background colour or
 * image. It then puts the ad's content layout into the banner and slides it in. Views, background
 * drawable and animation built for an ad are stored back on the Ad, so showing the same ad again
 * reuses them instead of rebuilding.
 */
package cn.belnevio.kill;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnevio.kill.ad.Ad;
import cn.solratra.base.util.LogUtil;
import cn.solratra.base.util.StringUtil;

/**
 * 广告更新Handler
 */
final class BannerUpdateHandler extends Handler {
	
	final BannerAd banner;

	BannerUpdateHandler(BannerAd banner) {
		this.banner = banner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		LogUtil.debug(AdConfig.logTag, "*************************** \n get update ui message");
		
		// 从缓存中取出广告信息
		Ad ad = BannerAd.adCache.getAd();
	    if(ad != null) {
	    	LogUtil.debug(AdConfig.logTag, "ad.id:" + ad.getId() + " / ad.type:" + ad.getType() + " / ad.bgColor:" + ad.getBgColor());
	    	
	    	// 设置点击事件
	    	if (ad.getClickListener() == null && StringUtil.isNotEmpty(ad.getUrl())) {
	    		ad.setClickListener(new AdClickListener(this, ad));
	    	} 
	    	if (ad.getClickListener() != null) {
	    		banner.setOnClickListener(ad.getClickListener());
	    	}
	    	
	    	// 设置背景颜色或者背景图片
	    	if(ad.getBackgroundType() == 1) {	// background_type=1 表示使用颜色
	    		banner.setBackgroundColor(ad.getBgColor());
	    	}else if(ad.getBackgroundType() == 2) {	// background_type=2 表示使用图片
	    		if(ad.getBackgroundDrawable() != null) {	// 背景图片不为空
	    			banner.setBackgroundDrawable(ad.getBackgroundDrawable());
	    		}else if(ad.getBackgroundBitmap() != null) {	// 背景图片Bitmap不为空
	    			// A raw bitmap is wrapped in a drawable that repeats horizontally and is saved
	    			// on the ad, so the next showing takes the drawable branch above.
	    			BitmapDrawable background = new BitmapDrawable(ad.getBackgroundBitmap());
		    		background.setTileModeX(Shader.TileMode.REPEAT);	// 平铺
		    		banner.setBackgroundDrawable(background);
		    		ad.setBackgroundDrawable(background);
	    		}
	    	}
	    	
	    	RelativeLayout content = ad.getContentLayout();
	    	// Content is built once per ad. Type 1 shows only the image; type 2 shows an icon with
	    	// HTML text or, without an icon, the wording in a WebView. Any other type, or a
	    	// missing bitmap, yields an empty layout.
	    	if(content == null) {	// 此前content为空
	    		content = new RelativeLayout(banner.context);
	    		// 广告类型: 1=图片, 2=图标+文字
	    		if(ad.getType() == 1) {	// 图片
	    			if (ad.getImageBitmap() != null) {
	    				LogUtil.debug(AdConfig.logTag, "img bitmap is not null");
	    				ImageView view = new ImageView(banner.context);
	    				view.setImageBitmap(ad.getImageBitmap());
	    				content.addView(view);
	    			}
		    	} else if(ad.getType() == 2) {	// 图标 + 文字
		    		// 应用图标部分
		    		if(ad.getIconBitmap() != null) {
		    			LogUtil.debug(AdConfig.logTag, "icon bitmap is not null");
		    			
		    			ImageView view = new ImageView(banner.context);
		    			// Id 1 lets the text's RIGHT_OF rule refer to the icon; it only needs to
		    			// be unique within this RelativeLayout.
		    			view.setId(1);	// 设置id，用于后面做layout的依赖
		    			view.setImageBitmap(ad.getIconBitmap());
		    			
		    			RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    			vl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		    			vl.addRule(RelativeLayout.CENTER_VERTICAL);
		    			
		    			content.addView(view, vl);
		    			
		    			// 应用描述部分
		    			TextView desc = new TextView(banner.context);
		    			desc.setText(Html.fromHtml(ad.getWording()));
		    			
		    			LogUtil.debug(AdConfig.logTag, "icon world is :" + ad.getWording());
		    			
		    			RelativeLayout.LayoutParams dl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    			dl.addRule(RelativeLayout.RIGHT_OF, view.getId());	// 放在icon的右边
		    			dl.setMargins(5, 0, 0, 0);	// 设置边框
		    			
		    			content.addView(desc, dl);
		    		} else {	// 没有图标时用WebView显示文字
		    			WebView view = new WebView(banner.context);
		    			view.setBackgroundColor(Color.argb(0, 0, 0, 0));	// 透明
		    			view.getSettings().setDefaultFontSize(12);
		    			view.getSettings().setJavaScriptEnabled(false);
		    			view.loadDataWithBaseURL(null, AdConfig.htmlHead + ad.getWording() + AdConfig.htmlTail, "text/html", "utf-8", null);
		    			
		    			RelativeLayout.LayoutParams desc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    			content.addView(view, desc);
		    		}
		    	}
	    		
	    		// 保存下来
	    		ad.setContentLayout(content);
	    	}
	    	
	    	// A cached content layout may still be the banner's child from the previous showing;
	    	// removing all views first detaches it so addView is not given a view that already has
	    	// a parent.
	    	banner.removeAllViews();
	    	content.clearAnimation();
	    	banner.addView(content, new ViewGroup.LayoutParams(
	    			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    	
	    	// 设置动画
	    	// 先看看缓存的ad中有没有创建好的动画，有的话就拿出来
	    	TranslateAnimation ta = (TranslateAnimation)ad.getAnimation();
	    	// 没有命中，则创建
	    	if(ta == null) {
		    	ta = new TranslateAnimation(0, 0, 42, 0);
		    	ta.setDuration(1000);
		    	ta.setInterpolator(new AccelerateDecelerateInterpolator());
		    	// 保存
		    	ad.setAnimation(ta);
	    	}
	    	// 开始播放动画
	    	content.startAnimation(ta);
	    	
	    	LogUtil.debug(AdConfig.logTag, "update ui end");
	    }
	}
}
