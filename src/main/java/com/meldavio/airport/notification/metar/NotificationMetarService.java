/*
 * Checks enabled METAR alert limits in the background. For each intent it stops if there is no
 * network or no enabled limit, refreshes METARs for the limits' stations and builds one
 * MetarAlertResult per limit. Results with any of the four alerts set are kept. If none remain,
 * notification 0 is cancelled; otherwise notification 0 is posted with the airports and a summary
 * line per airport, opening NotificationMetarResultActivity with its parent stack.
 */
package com.meldavio.airport.notification.metar;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.meldavio.airport.AirportFinder;
import com.meldavio.airport.AirportHelper;
import com.meldavio.airport.MyApplication;
import com.meldavio.airport.airport.FetchException;
import com.meldavio.airport.airport.MetarsRetriever;
import com.meldavio.airport.notification.db.MetarLimitDatabase;
import com.meldavio.airport.notification.metar.ui.NotificationMetarResultActivity;
import com.meldavio.greatcircle.R;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationMetarService extends IntentService {

	public NotificationMetarService() {
		super("MetarService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Without network it returns before touching the database, so any notification already
		// shown stays as it was.
		if (!AirportHelper.isNetworkAvailable(getBaseContext())) {
			Log.d("com.meldavio.airport.service.notification.NotificationService",
					"Network is not available.");
			return;
		}

		// The service can run with no activity started, so the shared database may still need
		// setting up.
		if (!MyApplication.isInitialized()) {
			MyApplication.initialize(getBaseContext());
		}

		// check configured alerts
		List<MetarLimit> limits = MetarLimitDatabase.getInstance(
				getBaseContext()).loadEnabled();

		if (limits.size() == 0) {
			Log.d("com.meldavio.airport.service.notification.NotificationService",
					"There is not metar limits to check.");
			return;
		}

		// generate list of stations
		List<String> stationIds = new ArrayList<String>(limits.size());
		// Duplicate stations are kept: two limits on one station put that station id in the list
		// twice.
		for (MetarLimit alertMetar : limits) {
			stationIds.add(alertMetar.stationId);
		}
		// retrieve metars
		try {
			// On a fetch failure the check logs and stops, leaving the previous notification in
			// place.
			MetarsRetriever.refreshStations(getBaseContext(), stationIds);
		} catch (FetchException e) {
			Log.e("com.meldavio.airport.service.notification.NotificationService",
					"Unable to retrieve metars info.", e);
			return;
		}
		// check conditions
		List<MetarAlertResult> results = MetarAlertResult.buildResults(
				getBaseContext(), limits);
		Log.d("com.meldavio.airport.service.notification.NotificationService",
				results.size() + " results generated.");
		List<MetarAlertResult> overLimit = new ArrayList<MetarAlertResult>();
		// A result is kept if any one of its four alert checks is set.
		for (MetarAlertResult metarAlertResult : results) {
			if (metarAlertResult.isCeilingAlert()
					|| metarAlertResult.isFlightCategoryAlert()
					|| metarAlertResult.isVisibilityAlert()
					|| metarAlertResult.isWindAlert()) {
				overLimit.add(metarAlertResult);
			}
		}
		Log.d("com.meldavio.airport.service.notification.NotificationService",
				overLimit.size() + " results over limit.");

		// The same id 0 as notify is cancelled, so an earlier alert disappears once no limit is
		// exceeded.
		if (overLimit.size() == 0) {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(0);
			return;
		}

		// build notification
		Intent notificationIntent = new Intent(this,
				NotificationMetarResultActivity.class);
		// The parent stack makes Back from the result activity go to its declared parent instead
		// of leaving the app.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder
				.addParentStack(NotificationMetarResultActivity.class);
		stackBuilder.addNextIntent(notificationIntent);
		// FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and updates it on each
		// post.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// setOnlyAlertOnce keeps a re-post of id 0 that is still shown from sounding again, and
		// setAutoCancel removes the notification when tapped.
		Notification notification = new NotificationCompat.Builder(this)
				.setContentTitle(buildTitle(overLimit))
				.setContentText(buildContentText(overLimit))
				.setTicker(buildTicker(overLimit))
				.setStyle(
						new NotificationCompat.BigTextStyle()
								.bigText(buildBigText(overLimit)))
				.setSmallIcon(R.drawable.ic_stat_notification_warning)
				.setContentIntent(resultPendingIntent).setAutoCancel(true)
				.setOnlyAlertOnce(true).setDefaults(Notification.DEFAULT_ALL)
				.build();

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(0, notification);
	}

	/**
	 * For two results, KJFK and KBOS, the ticker is the plural text for 2 followed by " - KJFK,
	 * KBOS".
	 */
	private String buildTicker(List<MetarAlertResult> results) {
		return getResources().getQuantityString(
				R.plurals.notification_airports_over_limit, results.size(),
				results.size())
				+ " - " + StringUtils.join(extractAirportIds(results), ", ");
	}

	private String buildTitle(List<MetarAlertResult> results) {
		return getResources().getQuantityString(
				R.plurals.notification_airports_over_limit, results.size(),
				results.size());
	}

	private String buildContentText(List<MetarAlertResult> results) {
		return StringUtils.join(extractAirportIds(results), ", ");
	}

	/**
	 * Builds one line per result in the form ICAO-category-windKT-layers-visibility+unit, for
	 * example "KJFK-MVFR-15KT-BKN 2500FT,OVC 4000FT-5" plus the unit label and a newline.
	 */
	private String buildBigText(List<MetarAlertResult> results) {
		String value = "";
		ArrayList<String> distanceUnits = AirportHelper.loadStringArray(
				getBaseContext().getResources(), R.array.distance_unit);

		for (MetarAlertResult result : results) {
			value += result.getIcao() + "-" + result.getReport().getFlightCategory()
					+ "-" + result.getReport().getWindSpeedKt() + "KT-";

			// sky condition
			List<String> sc = new ArrayList<String>();
			for (SkyCondition c : (List<SkyCondition>) result.getReport().getSkyConditions()) {
				// A layer without a cloud base shows only its cover code.
				if (c.cloudBaseFt == null) {
					sc.add(c.skyCover);
				} else {
					sc.add(c.skyCover + " " + c.cloudBaseFt + "FT");
				}
			}

			value += StringUtils.join(sc, ",");
			value += "-";
			// The report's visibility is converted by AirportFinder.convertDistance to the limit's
			// visibility unit and rounded; that same unit index picks the suffix from
			// distance_unit.
			value += Math
					.round(AirportFinder.convertDistance(result
							.getReport().getVisibilityMiles(), 1,
							result.getNotification().visibilityUnit));
			value += distanceUnits.get(result.getNotification().visibilityUnit);
			value += '\n';
		}

		return value;
	}

	private List<String> extractAirportIds(List<MetarAlertResult> results) {
		List<String> ids = new ArrayList<String>();
		for (MetarAlertResult r : results) {
			ids.add(r.getIcao());
		}

		return ids;
	}
}
