/*
 * Receives the backup entries, which can be null or empty.
 */
package com.meldavio.airport.backup;

import java.util.List;

public interface ListResultCallback {
	void onFilesListed(List files);
}
