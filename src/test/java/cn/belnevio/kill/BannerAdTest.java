/*
 * Robolectric tests that push one ad through BannerAd's update handler and check what the banner
 * draws and what a tap starts. show() puts a single ad into a new static cache, runs one update
 * message, and returns the container the handler placed as the banner's first child. ad() builds
 * an Ad that uses the shared 2x2 bitmap as both background and image, so tests can check the drawn
 * bitmap by identity.
 */
package cn.belnevio.kill;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import cn.belnevio.kill.ad.*;
import cn.solratra.base.util.LogUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh activity, banner and
	 * bitmap.
	 */
	Activity act = Robolectric.buildActivity(Activity.class).setup().get();
	BannerAd banner = new BannerAd(act, null);
	Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

	ViewGroup show(Ad ad) {
		// adCache is static, so it is replaced on every call to keep ads from earlier calls or
		// tests out of the handler's reach.
		BannerAd.adCache = new AdCache();
		BannerAd.adCache.putAd(ad);
		new BannerUpdateHandler(banner).handleMessage(new Message());
		return (ViewGroup) banner.getChildAt(0);
	}

	Ad ad(int type, int bg, Bitmap icon) {
		Ad ad = new Ad();
		ad.setType(type);
		ad.setBackgroundType(bg);
		ad.setBackgroundBitmap(bmp);
		ad.setImageBitmap(bmp);
		ad.setIconBitmap(icon);
		ad.setWording("<b>Hi</b>");
		return ad;
	}

	Bitmap img(ViewGroup c) {
		// Expects the first child to be an ImageView holding a BitmapDrawable, which both ad types
		// with an image produce here.
		return ((BitmapDrawable) ((ImageView) c.getChildAt(0)).getDrawable()).getBitmap();
	}

	@Test // picture ad on colour, kept animation, tap
	public void bannerShowsAndOpens() {
		LogUtil.init();
		Ad ad = ad(1, 1, null);
		ad.setBgColor(Color.RED);
		ad.setUrl("http://a/");
		banner.label = "lbl";
		ViewGroup c = show(ad);
		assertSame(bmp, img(c));
		assertEquals(Color.RED, ((ColorDrawable) banner.getBackground()).getColor());
		Object an = ad.getAnimation();
		assertNotNull(an);
		// Showing the same ad again must reuse the existing container and must not replace the
		// animation object stored on the ad.
		assertSame(c, show(ad));
		assertSame(an, ad.getAnimation());
		banner.performClick();
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(PageView.class.getName(), i.getComponent().getClassName());
		assertEquals("http://a/", i.getStringExtra("url"));
		assertEquals(1, i.getIntExtra("from", 0));
		assertEquals("MobclickAgent.onEvent : lbl.click", ShadowLog.getLogsForTag("youmeng").get(0).msg);
	}

	@Test // icon and text on tiles; web view
	public void adTypes() {
		// Type 2 with an icon shows the icon, then the wording with its markup stripped, over a
		// background tiled with REPEAT.
		ViewGroup c = show(ad(2, 2, bmp));
		assertSame(bmp, img(c));
		assertEquals("Hi", ((TextView) c.getChildAt(1)).getText().toString());
		assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) banner.getBackground()).getTileModeX());
		// With no icon, a WebView takes the place of the image and gets the raw wording wrapped in
		// a body element.
		c = show(ad(2, 2, null));
		assertTrue(shadowOf((WebView) c.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("<body><b>Hi</b></body>"));
	}
}
