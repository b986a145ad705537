/*
 * Runs the real startup: the splash installs the database, then MainActivity opens, checked
 * against the installed tables and a fixed list of drawer titles. The test then renders the window
 * into a PNG under target and prints its path and the drawer rows. The Weather rule points the
 * app's weather and NOTAM settings at a local server before the test and stops it after.
 */
package com.meldavio.airport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.meldavio.airport.drawer.DrawerItem;
import com.meldavio.greatcircle.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start, as the README runs it: the splash installs airport.db, MainActivity shows the
 * drawer, and the screen it reached is left as target/start.png. Weather and NOTAMs would come
 * from the loopback stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /** the weather and NOTAM servers are the loopback stand-in */
    @Rule
    public AppDriver.Weather weather = new AppDriver.Weather();

    @Test
    public void splashInstallsDatabaseAndOpensDrawer() throws Exception {
        MainActivity activity = AppDriver.start();

        SQLiteDatabase db = MyApplication.getDatabase();
        // The schema version, rows present in runway and frequency, and a fixed airport count
        // together show that the install finished.
        assertEquals( 107, db.getVersion() );
        assertTrue( count( db, "select count(*) from runway" ) > 0 );
        assertTrue( count( db, "select count(*) from frequency" ) > 0 );
        assertEquals( 37, count( db, "select count(*) from airport where country = 204 and timezone is not null and _id > 15" ) );

        ListView drawer = (ListView) activity.findViewById( R.id.drawer_list );
        List<String> rows = new ArrayList<String>();
        for ( int i = 0; i < drawer.getCount(); i++ ) {
            rows.add( ( (DrawerItem) drawer.getItemAtPosition( i ) ).title );
        }
        // The titles must appear in exactly this order; a new, moved or renamed drawer row fails
        // here.
        assertEquals( Arrays.asList( "Flights", "Great circle", "Multiple segments", "Routing", "Data", "Airports", "Aircraft",
                "METAR alerts", "Other", "Backup", "Settings", "About" ), rows );

        View root = activity.getWindow().getDecorView();
        // Measured and laid out at 720 by 1280 pixels, which at xhdpi's factor of two matches the
        // 360 by 640 dp configuration, before drawing into a bitmap of the same size.
        root.measure( View.MeasureSpec.makeMeasureSpec( 720, View.MeasureSpec.EXACTLY ), View.MeasureSpec.makeMeasureSpec( 1280, View.MeasureSpec.EXACTLY ) );
        root.layout( 0, 0, 720, 1280 );
        Bitmap bitmap = Bitmap.createBitmap( 720, 1280, Bitmap.Config.ARGB_8888 );
        root.draw( new Canvas( bitmap ) );
        // The relative path resolves against the working directory, so a target folder must exist
        // there or opening the stream fails.
        File png = new File( "target/start.png" );
        FileOutputStream out = new FileOutputStream( png );
        bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
        out.close();
        System.out.println( "Screen: " + png.getAbsolutePath() );
        System.out.println( "Drawer rows: " + rows );
    }

    private static int count( SQLiteDatabase db, String sql ) {
        // Reads the first column of the first row, so the query must return one row; the cursor is
        // closed before returning.
        Cursor cursor = db.rawQuery( sql, null );
        cursor.moveToFirst();
        int result = cursor.getInt( 0 );
        cursor.close();
        return result;
    }
}
