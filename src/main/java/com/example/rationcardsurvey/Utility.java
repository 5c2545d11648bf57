/*
 * Static helpers shared by the screens: one builds a titled message dialog, and the others read
 * the device's last known location through last_location, answering plain coordinates or, through
 * the platform Geocoder, a one-line address.
 */
package com.example.rationcardsurvey;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class Utility {

    /**
     * Returns the builder without showing it, so the caller can add its buttons before calling
     * show.
     */
    public static AlertDialog.Builder msgdlg(Context context, String title, String msg) {
        AlertDialog.Builder bldr = new AlertDialog.Builder(context);
        bldr.setTitle(title);
        bldr.setMessage(msg);
        return bldr;
    }

    public static double getLat(Context context) {
        Location loc = last_location(context);
        // 0 stands for no fix, which includes the case where location permission has not been
        // granted.
        return loc == null ? 0 : loc.getLatitude();
    }

    public static double getLong(Context context) {
        Location loc = last_location(context);
        return loc == null ? 0 : loc.getLongitude();
    }

    // the address line of the device's last known location
    public static String getCurrentLocation(Context context) {
        Location loc = last_location(context);
        if (loc == null) {
            return "";
        }
        try {
            // Asks for at most one match; an IOException from the lookup falls through to the
            // empty answer below.
            List<Address> addresses = new Geocoder(context).getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
        }
        return "";
    }

    // the GPS fix, else the network one; null when there is none or location may not be read
    static Location last_location(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return loc != null ? loc : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
