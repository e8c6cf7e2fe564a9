/*
 * Draws the streak counter on home-screen widgets from the same saved settings the activity uses.
 * Each redraw reads servicesRecordsTime, formats it with Melbenor.getServicesRecordsTime in the
 * multi-line widget form and sets the result as the widget text. Tapping the text launches
 * Melbenor with the fromNotification extra, which opens the counter screen. Enabling the first
 * widget sends the same update broadcast the activity sends after each change.
 */
package com.melbenor.melbenor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.melbenor.melbenor.utility.Utility;

import java.util.Map;

/**
 * Implementation of App Widget functionality.
 */
public class MelbenorWidget extends AppWidgetProvider {
    /**
     * Both are reassigned on every redraw, because setWidgetHandler creates a new Utility and
     * reloads the settings each time.
     */
    private static Utility utility;
    private static Map<String, String> settings;

    @Override
    public void onEnabled(Context context) {
        // Broadcasts the update action to this provider with all current ids, so onUpdate draws
        // them right away.
        Intent widgetsIntent = new Intent(context, MelbenorWidget.class);
        widgetsIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetsManager = AppWidgetManager.getInstance(context);
        int[] ids = widgetsManager.getAppWidgetIds(new ComponentName(context, MelbenorWidget.class));
        widgetsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(widgetsIntent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            setWidgetHandler(context, appWidgetManager, appWidgetId);
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
    }

    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        setWidgetHandler(context, appWidgetManager, appWidgetId);
    }

    public void setWidgetHandler(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // обработчик события
        Intent intentMsg = new Intent(context, Melbenor.class);
        intentMsg.putExtra("fromNotification", true);
        // Request code 0 is shared by all widgets, so FLAG_UPDATE_CURRENT reuses a single pending
        // intent for every one of them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentMsg,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // определяем время текущие
        utility = new Utility(context);
        settings = utility.getSettings();
        String dateNow = utility.getTimestamp();
        // A missing key gives null, which getServicesRecordsTime shows as zero time.
        String servicesRecordsTimeSetting = settings.get("servicesRecordsTime");
        // сообщение
        String message = Melbenor.getServicesRecordsTime(dateNow, servicesRecordsTimeSetting, "widget");
        // обновляем виджет
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.melbenor_widget);
        views.setTextViewText(R.id.appwidget_text, message);
        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
