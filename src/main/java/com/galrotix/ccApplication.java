/*
 * Application object holding the converter's shared state: the currency pair, a static rate table,
 * currency codes, the last URL and post body, and an event tracker. onCreate adds two entries to
 * the inherited whitelist, resets every field and starts two InitThreads. parseRates builds a
 * RateTable from JSON. sendRatesAction checks the pair against the table before broadcasting,
 * createLayerIcon builds an outlined flag icon, and initCurrencyFromPackage reads the pair from
 * the package name.
 */
package com.galrotix;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;

import com.galrotix.currencyconverter.usd_bdt.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.AdTracker;
import unnamed.AppTracker;
import unnamed.AppUtils;
import unnamed.CalculatorApplication;
import unnamed.ColorHelper;
import unnamed.InitThread;
import unnamed.RateTable;
import unnamed.Urls;

public class ccApplication extends CalculatorApplication
{
	public static final String whitelistEntryOne = AppUtils.decodeString("");
	public static final String whitelistEntryTwo = AppUtils.decodeString("");

	/**
	 * Static and null after onCreate; sendRatesAction dereferences it, so it needs a table
	 * assigned first.
	 */
	public static RateTable rates;
	public
	String fromCurrency, toCurrency;

	public String[] codes;

	public String lastUrl, lastPost;
	public AppTracker eventSender;
	public boolean ratesLoading;
	public HashMap extraParams;

	/**
	 * Turns null into "" so callers never receive null.
	 */
	public final String getToCurrency()
	{
		if (toCurrency == null) toCurrency = "";
		return toCurrency;
	}

	public final String getFromCurrency()
	{
		if (fromCurrency == null) fromCurrency = "";
		return fromCurrency;
	}

	// Reports currencies missing from the rate table, otherwise broadcasts the action.
	public static void sendRatesAction(ccApplication context, String action)
	{
		// A non-empty ccMain override replaces each side of the stored pair.
		String from = ccMain.LastResultCurrency.length() > 0?
				ccMain.LastResultCurrency : context.fromCurrency;
		String to = ccMain.LastChangeCurrency.length() > 0?
				ccMain.LastChangeCurrency : context.toCurrency;
		
		// Does nothing unless both codes are non-empty.
		if(from.length() > 0 && to.length() > 0) {
			boolean fromMissing = from.length() > 0 && !rates.getRates().containsKey(from);
			boolean toMissing = to.length() > 0 && !rates.getRates().containsKey(to);

			if (fromMissing || toMissing) {
				AdTracker eventSender = context.eventSender;
				// Codes found in the table are blanked, so the encoded event value names only the
				// missing ones.
				if(!fromMissing) from = "";
				if(!toMissing) to = "";
				HashMap params = new HashMap<>();
				params.put(
						AdTracker.CURRENCY_KEY,
						AppUtils.encodeString(from + "" + to)
				);
				eventSender.sendEvent(Urls.MISSING_RATES_EVENT, params);
				return;

			}

			// setPackage limits the broadcast to this app's receivers, and it is sent only when
			// both rates exist.
			context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
		}
	}

	public final LayerDrawable createLayerIcon(int width, int height, String isoCode)
	{
		// A missing or empty asset leaves bm null; the layer then has no image, but the outline is
		// still drawn.
		byte[] ba = AppUtils.readAsset(this, "png", isoCode + ".png");
		Bitmap bm = ba != null && ba.length != 0? BitmapFactory.decodeByteArray(ba, 0, ba.length) : null;

		Resources res = getResources();
		if(bm != null) {
			try {
				bm = Bitmap.createScaledBitmap(bm, width, height, true);
			} catch (Exception e1) {
				ByteArrayOutputStream outstr = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 0, outstr);
			}
		}

		ShapeDrawable shapeDrawable = new ShapeDrawable();

		shapeDrawable.getPaint().setColor(ColorHelper.getColor(this, R.color.colorButtonOperator));
		shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
		// The stroke is one dp wide, converted to pixels.
		shapeDrawable.getPaint().setStrokeWidth(res.getDisplayMetrics().density);

		return new LayerDrawable(new Drawable[] {
				new BitmapDrawable(res, bm),
				shapeDrawable
		});
	}

	@Override
	public final void onCreate()
	{
		super.onCreate();

		whitelist.add(whitelistEntryOne);
		whitelist.add(whitelistEntryTwo);

		extraParams = new HashMap<>();

		rates = null;
		fromCurrency = "";
		toCurrency = "";
		codes = new String[0];
		lastUrl = "";
		lastPost = "";
		eventSender = new AppTracker();
		ratesLoading = false;

		// The two threads run at the same time, so starting one first does not mean it finishes
		// first.
		new InitThread(this, 1).start();
		new InitThread(this, 0).start();
	}

	public static RateTable parseRates(String input)
	{
		RateTable result = new RateTable();
		if(input.length() > 0) {
			try {
				JSONObject jobject = new JSONObject(input);
				String strSeconds = jobject.getString("timestamp");
				// Seconds become milliseconds, for example "1700000000" gives 1700000000000. A
				// value that is not all digits gives 0.
				result.timestamp = TextUtils.isDigitsOnly(strSeconds) ? Long.parseLong(strSeconds) * 1000 : 0;
				jobject = jobject.getJSONObject("rates");
				Iterator keys = jobject.keys();
				// a rate that fails to parse is skipped
				do {
					try {
						String value = keys.next().toString();
						result.getRates().put(value, Double.parseDouble(jobject.get(value).toString()));
					} catch (Exception ex) {}
				} while (keys.hasNext());
			} catch (Exception ex) {}
		}

		return result;
	}

	// The package name ends in "from_to", e.g. "usd_bdt".
	public final void initCurrencyFromPackage()
	{
		// "com.galrotix.currencyconverter.usd_bdt" gives the segment "USD_BDT", so fromCurrency
		// becomes USD and toCurrency becomes BDT. A segment without "_" throws, and Launcher
		// catches that.
		String[] parts = getPackageName().split("\\.");
		parts = parts[parts.length - 1].toUpperCase(Locale.ENGLISH).split("_");
		String value = parts[0];
		toCurrency = parts[1];
		fromCurrency = value;
	}
}
