/*
 * Callback with one no-argument method, which DatabaseUpgradeTask calls once its upgrade ends,
 * successful or not.
 */
package com.meldavio.airport.db;

public interface DatabaseUpgradeListener {

	public void onFinished();

}
