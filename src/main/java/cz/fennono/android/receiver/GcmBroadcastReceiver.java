/*
 * Turns each incoming push broadcast into a single system notification. onReceive reads title,
 * description, icon and url from the intent extras and fills in fallbacks for the missing ones. It
 * then hands them to sendNotification, which builds the notification and its tap action.
 * getIconResource maps an optional "club:<id>" icon value to that club's logo, and otherwise the
 * launcher icon is used.
 */
package cz.fennono.android.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import cz.fennono.android.MyApp;
import cz.fennono.android.R;
import cz.fennono.android.UriCatchActivity;
import cz.fennono.android.entity.Club;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        String title = extras.getString("title");
        if (title == null) title = "1 liga";
        String description = extras.getString("description");
        if (description == null) description = "-";
        String icon = extras.getString("icon");
        String url = extras.getString("url");
        if (url == null) url = "sldata://www.fortunaliga.cz/";

        sendNotification(context, title, description, url, icon);
    }

    /**
     * Tapping the notification opens UriCatchActivity with the url as its data, on top of the
     * parent activities that addParentStack adds, so Back returns through that parent chain.
     */
    private void sendNotification(Context context, String title, String msg, String url, String icon) {
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),getIconResource(icon)))
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setLights(Color.YELLOW,2000,2000);

        Intent resultIntent = new Intent(context, UriCatchActivity.class);
        resultIntent.setData(Uri.parse(url));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(UriCatchActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // Because the id is always 1, each new message replaces the previous notification instead
        // of adding another one.
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Example: "club:7" splits into ["club", "7"], so club 7 is looked up and its small logo is
     * used if MyApp returns it; "team:7", "club:7:x" or an unknown id keep the launcher icon.
     */
    protected int getIconResource(String icon) {
        int result = R.mipmap.ic_launcher;
        if (icon != null && !icon.isEmpty()) {
            String[] p = icon.split(":");
            if (p.length == 2) {
                if ("club".equals(p[0])) {
                    int clubId = Integer.valueOf(p[1]);
                    Club club = MyApp.getClubById(clubId);
                    if (club != null) result = club.smallLogoResourceId;
                }
            }
        }
        return result;
    }
}
