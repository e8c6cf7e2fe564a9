/*
 * Runs a single full-screen portrait activity that swaps views inside one content area above a
 * fixed three-button menu bar, and keeps a streak counter whose start timestamp is stored in the
 * settings map. Startup loads settings through Utility, or writes defaults when none exist, then
 * builds the menu. When the launching intent carries the fromNotification extra, startup opens the
 * counter screen straight away. Each sub-screen sets one of four boolean flags, which the back key
 * reads to choose between returning to the menu and finishing; stopOperations clears them. Service
 * lookups go through sendRest, which gives Rest the name setRestResult as its callback, and
 * isProcess blocks back navigation while a lookup is pending. Every change to the start timestamp
 * is saved and followed by a broadcast that redraws the home-screen widgets.
 */
package com.melbenor.melbenor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbenor.melbenor.network.Rest;
import com.melbenor.melbenor.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Melbenor extends Activity {
    private LinearLayout layoutMain;
    private LinearLayout layoutContent;
    private LinearLayout layoutMenu;
    /**
     * Language code of the default locale, read at startup and appended as the l parameter of each
     * service request.
     */
    private String locale = "";
    private Resources r;
    private Utility utility;
    /**
     * Settings map shared by every screen; servicesRecordsTime holds the streak start as whole
     * seconds in a string, or "0" when no start is set.
     */
    private Map<String, String> settings;
    /**
     * Current request object, kept so that a new request or the activity stopping can cancel its
     * async task.
     */
    private Rest<Melbenor> rest;
    /**
     * True from sendRest until setRestResult runs; while it is set, the back key only shows a wait
     * toast.
     */
    private boolean isProcess = false;
    /**
     * One flag per sub-screen; if any of them is set, the back key returns to the menu instead of
     * finishing.
     */
    private boolean isServices = false;
    private boolean isServicesVk = false;
    private boolean isServicesRecords = false;
    private boolean isInfo = false;

    /* Программный жизненный цикл приложения */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget's pending intent adds the fromNotification extra, so a tap on the widget
        // lands directly on the counter screen; only the presence of the extra is checked, not its
        // value.
        initApplication(getIntent().hasExtra("fromNotification") ? "1" : "0");
    }

    /**
     * The activity finishes as soon as it leaves the foreground, so every launch starts again from
     * initApplication.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    @Override
    public void onStop() {
        // Stop and destroy both call prepareFinish; its null checks make the second call do
        // nothing.
        prepareFinish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        prepareFinish();
        super.onDestroy();
    }

    /**
     * Back and Escape are handled here, but the method returns true for every key code, so no key
     * event reaches the default handling. A pending request blocks navigation, a sub-screen goes
     * back to the menu, and the menu itself finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            if (isProcess) {
                utility.showToast(r.getString(R.string.wait));
            } else {
                if (isServices || isServicesVk || isServicesRecords || isInfo) {
                    getMenu();
                } else {
                    finish();
                }
            }
        }
        return true;
    }

    /* Свои методы */

    private void initApplication(String fromNotification) {
        // Window features are requested before setContentView, which Android requires; calling
        // them after the content is set throws. Resources and locale are cached first because the
        // defaults map and later requests read them.
        r = getResources();
        locale = Locale.getDefault().getLanguage();
        // удаляем Title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // убираем статус бар приложения
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // переводим приложение в портретный режим
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // основной леяут
        layoutMain = new LinearLayout(this);
        layoutMain.setGravity(Gravity.CENTER);
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        setContentView(layoutMain);
        // инициализируем утилиты
        utility = new Utility(this);
        settings = utility.getSettings();
        // если настройки не определены, то задаём их принудительно
        if (settings.isEmpty()) {
            // An empty map means nothing has been stored yet, so defaults are built from string
            // resources; notificationTime and servicesRecordsTime start at "0", which means unset.
            Map settingsDefault = new HashMap<String, String>() {
                {
                    put("versionCode", r.getString(R.string.versionCode));
                    put("notificationTime", "0");
                    put("notificationPeriod", r.getString(R.string.notificationPeriod));
                    put("restUrl", r.getString(R.string.restUrl));
                    put("restEncoding", r.getString(R.string.restEncoding));
                    put("restKey", r.getString(R.string.restKey));
                    put("restModule", r.getString(R.string.restModule));
                    put("restSessionName", r.getString(R.string.restSessionName));
                    put("restSessionId", "");
                    put("servicesRecordsTime", "0");
                }
            };
            // The map returned by setSettings replaces the local one, so later reads use whatever
            // Utility hands back.
            settings = utility.setSettings(settingsDefault);
        }
        // The menu is built before the counter screen so that layoutContent exists when
        // getServicesRecords fills it.
        getMenu();
        if (fromNotification.equals("1")) {
            getServicesRecords();
        }
    }

    // стартовое меню программы
    private void getMenu() {
        // Clearing the flags first makes the back key finish the activity from this screen.
        stopOperations();
        // layoutMenu is null only on the first call; after that, the content area and menu bar
        // stay attached and only the content is replaced.
        if (layoutMenu == null) {
            prepareOut();
            layoutMain.addView(layoutContent);
            layoutMain.addView(layoutMenu);
        }
        TextView textTitle = new TextView(this);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setTypeface(textTitle.getTypeface(), Typeface.BOLD);
        textTitle.setText(r.getString(R.string.appName));
        layoutContent.removeAllViews();
        layoutContent.addView(textTitle);
    }

    /**
     * Builds the content area and the bottom menu without attaching them; getMenu attaches both
     * once.
     */
    private void prepareOut() {
        // создаём леяут для основного вывода информации
        layoutContent = new LinearLayout(this);
        layoutContent.setGravity(Gravity.CENTER);
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        layoutContent.setPadding(utility.getWidthPercent(1), 0, utility.getWidthPercent(1), 0);
        // With height 0 and weights 12 and 1, the content takes 12/13 of the screen height and the
        // menu bar 1/13.
        LinearLayout.LayoutParams paramsLayoutContent = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 12);
        layoutContent.setLayoutParams(paramsLayoutContent);
        // создаём кнопки для меню
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Width 0 with weight 1 on each of the three buttons splits the bar into equal thirds.
        paramsButton.setMargins(2, 0, 2, 2);
        // One rounded, outlined drawable is set as the background of all three buttons.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setStroke(5, Color.parseColor("#ffd7d7"));
        Button buttonServices = new Button(this);
        buttonServices.setLayoutParams(paramsButton);
        buttonServices.setPadding(0, 0, 0, 0);
        buttonServices.setBackground(shape);
        buttonServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServices();
            }
        });
        buttonServices.setText(r.getString(R.string.services));
        Button buttonInfo = new Button(this);
        buttonInfo.setLayoutParams(paramsButton);
        buttonInfo.setPadding(0, 0, 0, 0);
        buttonInfo.setBackground(shape);
        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfo();
            }
        });
        buttonInfo.setText(r.getString(R.string.info));
        Button buttonExit = new Button(this);
        buttonExit.setLayoutParams(paramsButton);
        buttonExit.setPadding(0, 0, 0, 0);
        buttonExit.setBackground(shape);
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setExit();
            }
        });
        buttonExit.setText(r.getString(R.string.exit));
        // позиционируем в меню кнопка
        layoutMenu = new LinearLayout(this);
        layoutMenu.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsMenu = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        layoutMenu.setLayoutParams(paramsMenu);
        layoutMenu.setBackgroundColor(Color.parseColor("#ffffff"));
        layoutMenu.addView(buttonServices);
        layoutMenu.addView(buttonInfo);
        layoutMenu.addView(buttonExit);
    }

    // меню для полезных полезняшек)
    private void getServices() {
        // Clears the other flags before setting isServices, so back from this list returns to the
        // menu.
        stopOperations();
        isServices = true;
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsButton.setMargins(3, 7, 3, 7);
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setStroke(5, Color.parseColor("#ffd7d7"));
        TextView textTitle = new TextView(this);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setText(r.getString(R.string.menuTitle));
        Button buttonVk = new Button(this);
        buttonVk.setLayoutParams(paramsButton);
        buttonVk.setPadding(0, 0, 0, 0);
        buttonVk.setBackground(shape);
        buttonVk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServicesVk();
            }
        });
        buttonVk.setText(r.getString(R.string.servicesVK));
        Button buttonServicesRecords = new Button(this);
        buttonServicesRecords.setLayoutParams(paramsButton);
        buttonServicesRecords.setPadding(0, 0, 0, 0);
        buttonServicesRecords.setBackground(shape);
        buttonServicesRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServicesRecords();
            }
        });
        buttonServicesRecords.setText(r.getString(R.string.servicesRecords));
        layoutContent.removeAllViews();
        layoutContent.addView(textTitle);
        layoutContent.addView(buttonVk);
        layoutContent.addView(buttonServicesRecords);
    }

    // трекер для отслеживания срыва
    private void getServicesRecords() {
        // Sets isServicesRecords so that back returns to the menu. A start of "0" is replaced by
        // the current timestamp, which is saved and pushed to the widgets, so the counter starts
        // from zero on the first visit.
        isServicesRecords = true;
        // определяем настройку времени записи
        String servicesRecordsTimeSetting = settings.get("servicesRecordsTime");
        // текущее время
        String dateNow = utility.getTimestamp();
        if (servicesRecordsTimeSetting.equals("0")) {
            // сохраняем дату
            settings.put("servicesRecordsTime", dateNow);
            utility.setSettings(settings);
            // обновляем виджет данными
            updateWidget();
            servicesRecordsTimeSetting = dateNow;
        }
        // An empty forWidget selects the single-line message format.
        String message = getServicesRecordsTime(dateNow, servicesRecordsTimeSetting, "");
        // объявляем леяут для кнопки и View
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(10);
        shape.setStroke(5, Color.parseColor("#ffd7d7"));
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsButton.setMargins(3, 10, 3, 10);
        TextView textRecordsTitle = new TextView(this);
        textRecordsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        textRecordsTitle.setGravity(Gravity.CENTER);
        textRecordsTitle.setText(r.getString(R.string.servicesRecordsTitle));
        TextView textRecordsDescription = new TextView(this);
        textRecordsDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textRecordsDescription.setTextColor(Color.parseColor("#888888"));
        textRecordsDescription.setGravity(Gravity.CENTER);
        textRecordsDescription.setText(r.getString(R.string.servicesRecordsDescription));
        TextView textTime = new TextView(this);
        textTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textTime.setLayoutParams(paramsButton);
        textTime.setTextColor(Color.RED);
        textTime.setGravity(Gravity.CENTER);
        textTime.setText(message);
        // создаём логику выбора даты
        final Calendar calendar = Calendar.getInstance();
        // The calendar is created once when the screen is built, and the picker only replaces
        // year, month and day, so the saved start keeps the clock time of that moment. Example: if
        // the screen is built at 14:30, picking a day stores that day at 14:30.
        final EditText textDate = new EditText(this);
        textDate.setLayoutParams(paramsButton);
        textDate.setHint(r.getString(R.string.dateCustom));
        // Not focusable, so a tap opens the date picker through the click listener instead of the
        // keyboard.
        textDate.setFocusable(false);
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", new Locale("ru"));
                textDate.setText(sdf.format(calendar.getTime()));
                // Milliseconds are divided by 1000 so the stored value is in the whole-seconds
                // unit that getServicesRecordsTime works in.
                String servicesRecordsTime = String.valueOf(calendar.getTimeInMillis() / 1000);
                // dateNow was captured when the screen was built, so the shown duration is
                // measured up to that moment.
                textTime.setText(getServicesRecordsTime(dateNow, servicesRecordsTime, ""));
                // сохраняем дату
                settings.put("servicesRecordsTime", servicesRecordsTime);
                utility.setSettings(settings);
                // обновляем виджет данными
                updateWidget();
            }
        };
        textDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The picker opens on the calendar's date, which after a pick is the last chosen
                // day.
                DatePickerDialog dateAlert = new DatePickerDialog(Melbenor.this, dateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));
                dateAlert.show();
            }
        });
        // создаём кнопку для сброса
        Button buttonControl = new Button(this);
        buttonControl.setPadding(0, 0, 0, 0);
        buttonControl.setBackground(shape);
        buttonControl.setLayoutParams(paramsButton);
        // Reset stores "0", so the rebuilt screen restarts the counter from the current time.
        buttonControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearServicesRecords();
            }
        });
        buttonControl.setText(r.getString(R.string.servicesRecordsControl));
        layoutContent.removeAllViews();
        layoutContent.addView(textRecordsTitle);
        layoutContent.addView(textRecordsDescription);
        layoutContent.addView(textDate);
        layoutContent.addView(textTime);
        layoutContent.addView(buttonControl);
    }

    // обновляем виджет данными
    public void updateWidget() {
        // Broadcasts the standard widget update action with every MelbenorWidget id, so the
        // provider's onUpdate redraws each one from the saved start; with no widgets placed, the
        // id array is empty.
        Intent widgetsIntent = new Intent(Melbenor.this, MelbenorWidget.class);
        widgetsIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetsManager = AppWidgetManager.getInstance(getApplication());
        int[] ids = widgetsManager.getAppWidgetIds(new ComponentName(getApplication(), MelbenorWidget.class));
        widgetsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(widgetsIntent);
    }

    // определения времени срыва
    public static String getServicesRecordsTime(String dateNow, String servicesRecordsTime, String forWidget) {
        // Both timestamps are whole seconds as decimal strings, and Long.parseLong throws
        // NumberFormatException on anything else. A forWidget value of "widget" puts each part on
        // its own line, and a Russian default locale switches the text to Russian.
        String message = "I lasted - days: %s, hours: %s, minutes: %s";
        if (forWidget.equals("widget")) {
            message = "I lasted -\n days: %s,\n hours: %s,\n minutes: %s";
        }
        if (Locale.getDefault().getLanguage().equals("ru")) {
            message = "Я продержался - дней: %s, часов: %s, минут: %s";
            if (forWidget.equals("widget")) {
                message = "Я продержался -\n дней: %s,\n часов: %s,\n минут: %s";
            }
        }
        Long currentDate = Long.parseLong(dateNow);
        Long installDate = 0L;
        // A null start leaves installDate at 0, which the check below treats as unset.
        if (servicesRecordsTime != null) {
            installDate = Long.parseLong(servicesRecordsTime);
        }
        // проверки и определение времени срыва
        Long days = 0L;
        Long hours = 0L;
        Long minute = 0L;
        String time;
        // An unset start and a start later than now both show zero days, hours and minutes, never
        // a negative duration.
        if (installDate != 0L && currentDate >= installDate) {
            // The difference in seconds is turned into milliseconds and split into whole days,
            // hours and minutes; leftover seconds are dropped. Example: 90061 s becomes 90061000
            // ms, which gives 1 day with 3661000 ms left, then 1 hour with 61000 ms left, then 1
            // minute.
            Long diff = (currentDate - installDate) * 1000;
            days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            minute = diff / (60 * 1000);
            diff -= minute * (60 * 1000);
            time = String.format(message, days, hours, minute);
        } else {
            time = String.format(message, 0, 0, 0);
        }
        return time;
    }

    // очищение датасета записи сорывов
    private void clearServicesRecords() {
        // Stores "0" and redraws the widgets, then rebuilds the screen, which records the current
        // time as the new start.
        settings.put("servicesRecordsTime", "0");
        utility.setSettings(settings);
        updateWidget();
        getServicesRecords();
    }

    // запрос сервиса
    private void getServicesVk() {
        // The flag is set before sending because setServicesVk ignores any result that arrives
        // after the flag is cleared.
        isServicesVk = true;
        String custom = "&l=" + locale;
        // Passing true shows the loading text while the first answer is pending.
        sendRest("get_vk_user_id_last", custom, true);
    }

    // получение информации от VK
    private void setServicesVk(String result) {
        // Acts only while this screen is still open; after the user leaves, stopOperations has
        // cleared the flag and the result is dropped.
        if (isServicesVk) {
            TextView textVkId = new TextView(this);
            textVkId.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            textVkId.setGravity(Gravity.CENTER);
            textVkId.setText(r.getString(R.string.vkLastUserId));
            TextView textUsername = new TextView(this);
            textUsername.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            textUsername.setTextColor(Color.RED);
            textUsername.setGravity(Gravity.CENTER);
            textUsername.setText(result);
            layoutContent.removeAllViews();
            layoutContent.addView(textVkId);
            layoutContent.addView(textUsername);
            // повторный запрос без вывода ожидания
            String custom = "&l=" + locale;
            // Each answer triggers the next request without the loading text, so the value keeps
            // refreshing until the flag is cleared.
            sendRest("get_vk_user_id_last", custom, false);
        }
    }

    // информация о приложении
    private void getInfo() {
        // The year shown comes from the device clock when the screen opens.
        stopOperations();
        isInfo = true;
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        String version = r.getString(R.string.appName) + " (c) " + yearNow;
        TextView textTitle = new TextView(this);
        textTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        textTitle.setGravity(Gravity.CENTER);
        textTitle.setText(version);
        TextView textSlogan = new TextView(this);
        textSlogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textSlogan.setGravity(Gravity.CENTER);
        textSlogan.setText(r.getString(R.string.aboutSlogan));
        layoutContent.removeAllViews();
        layoutContent.addView(textTitle);
        layoutContent.addView(textSlogan);
    }

    /**
     * Asks for confirmation; only the positive button finishes the activity, and the negative
     * button just closes the dialog.
     */
    private void setExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(r.getString(R.string.exitMessage));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
    }

    /**
     * Clearing the flags makes setServicesVk ignore any later result for the service screen.
     */
    private void stopOperations() {
        disableFlags();
    }

    private void disableFlags() {
        isServices = false;
        isServicesVk = false;
        isServicesRecords = false;
        isInfo = false;
    }

    // отправка rest
    private void sendRest (String restMethod, String custom, boolean showAnim) {
        // isProcess is set first, so the back key stays blocked until setRestResult clears it.
        isProcess = true;
        // создаём rest
        if (rest != null) {
            // A pending request is cancelled and dropped, so only the newest one is held.
            rest.async.cancel(true);
            rest = null;
        }
        // setRestResult expects the method name as the first element of the array it receives.
        Map map = new HashMap<String, String>();
        map.put("restMethod", restMethod);
        map.put("custom", custom);
        // Rest is given the activity, the shared settings, this request map and the name
        // setRestResult as the callback to report to.
        rest = new Rest<>(this, settings, map,"setRestResult");
        // визуализируем анимацию ожидания результата
        if (showAnim) {
            TextView textAnim = new TextView(this);
            textAnim.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            textAnim.setText(r.getString(R.string.load));
            textAnim.setTextColor(Color.BLACK);
            textAnim.setGravity(Gravity.CENTER);
            layoutContent.removeAllViews();
            layoutContent.addView(textAnim);
        }
    }

    // коллбак результата выполнения rest классом Rest
    public void setRestResult(Object[] map, Object data) {
        // A result equal to the literal string "null" counts as a failure: a toast is shown and
        // the menu replaces the current screen. Any other result goes to the screen that matches
        // the method name, and isProcess is cleared in both cases.
        String result = (String) data;
        String restMethod = (String) map[0];
        if (!result.equals("null")) {
            if (restMethod.equals("get_vk_user_id_last")) {
                setServicesVk(result);
            }
        } else {
            utility.showToast(r.getString(R.string.noInternet));
            getMenu();
        }
        isProcess = false;
    }

    // убираем задачи и удаляем
    private void prepareFinish() {
        // Cancels the pending task, if there is one, and drops the reference.
        if (rest != null && rest.async != null) {
            rest.async.cancel(true);
        }
        rest = null;
    }

    /**
     * Debug logging helper that wraps the given tag in a fixed prefix, so the app's entries can be
     * filtered by that prefix.
     */
    public static void d (String text, String tag) {
        Log.d("MelbenorInfo (" + tag + ") ", text);
    }
}
