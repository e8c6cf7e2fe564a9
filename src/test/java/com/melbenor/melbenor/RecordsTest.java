/*
 * Tests the records screen and the home-screen widget, which both show the time elapsed since a
 * start stored in epoch seconds. Tests open the screen through the menu, may pick a date or press
 * Reset, then check the stored start, the screen texts and the widget text read through
 * Robolectric's AppWidgetManager shadow. As the exact second the app computed a count is unknown,
 * countsSince builds every count possible over the run and checks membership.
 */
package com.melbenor.melbenor;

import static com.melbenor.melbenor.MelbenorTest.click;
import static com.melbenor.melbenor.MelbenorTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbenor.melbenor.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
  /**
   * Zero counts in the screen form; the widget form puts each part on its own line.
   */
  private static final String ZEROS = "I lasted - days: 0, hours: 0, minutes: 0";
  private static final String WIDGET_ZEROS = "I lasted -\n days: 0,\n hours: 0,\n minutes: 0";

  /**
   * Epoch seconds, the unit the stored start uses.
   */
  private static long now() {
    return System.currentTimeMillis() / 1000;
  }

  private static String storedStart() {
    return new Utility(RuntimeEnvironment.getApplication()).getSettings().get("servicesRecordsTime");
  }

  private static ShadowAppWidgetManager home() {
    return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
  }

  private static String widgetText(int id) {
    return ((TextView) home().getViewFor(id).findViewById(R.id.appwidget_text)).getText().toString();
  }

  /** The counts that start shows for every moment from "from" to now, in the given form. */
  private static Set<String> countsSince(long from, String start, String form) {
    Set<String> counts = new HashSet<>();
    // now() is read again on each pass, so the loop covers every second up to the end, inclusive;
    // e.g. from 1000 with now at 1002 it makes three calls.
    for (long t = from; t <= now(); t++) counts.add(Melbenor.getServicesRecordsTime(String.valueOf(t), start, form));
    return counts;
  }

  private static Melbenor openRecords() {
    Melbenor activity = Robolectric.buildActivity(Melbenor.class).setup().get();
    click(activity, "Services");
    click(activity, "Records");
    return activity;
  }

  @Test
  public void firstOpenSavesNowAsTheStartAndShowsZeros() {
    long before = now();
    Melbenor activity = openRecords();
    long start = Long.parseLong(storedStart());
    assertTrue(start >= before && start <= now());
    // Index 3 is the count text; index 2, checked below, is the start date.
    assertEquals(ZEROS, texts(activity).get(3));
  }

  @Test
  public void pickedDateIsSavedShownAndRedrawsTheWidget() {
    long before = now();
    // The widget is placed before the screen opens, and the looper is idled, so the check sees the
    // update the screen posts.
    int widget = home().createWidget(MelbenorWidget.class, R.layout.melbenor_widget);
    Melbenor activity = openRecords();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(WIDGET_ZEROS, widgetText(widget));

    View dateField = activity.getWindow().getDecorView().getTouchables().stream()
        .filter(view -> view instanceof EditText).findFirst().get();
    dateField.performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    Calendar picked = Calendar.getInstance();
    picked.add(Calendar.DAY_OF_MONTH, -10);
    picker.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
    picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    String start = storedStart();
    SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
    String day = format.format(picked.getTime());
    // Only the day is compared, with the stored seconds turned back into a date; the time of day
    // kept with the picked date is not checked.
    assertEquals(day, format.format(Long.parseLong(start) * 1000));
    assertEquals(day, texts(activity).get(2));
    assertTrue(countsSince(before, start, "").contains(texts(activity).get(3)));
    assertTrue(countsSince(before, start, "widget").contains(widgetText(widget)));
    // Ten days back gives 10, or 9 when the stored start falls later in its day than the current
    // time, leaving under ten full days.
    assertTrue(widgetText(widget).contains("days: 9,") || widgetText(widget).contains("days: 10,"));

    // Reset stores a fresh start and redraws both the screen and the widget to zeros.
    click(activity, "Reset");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(Long.parseLong(storedStart()) >= before);
    assertEquals(ZEROS, texts(activity).get(3));
    assertEquals(WIDGET_ZEROS, widgetText(widget));
  }

  @Test
  public void placedWidgetShowsTheStoredCountAndItsTapOpensTheRecordsScreen() {
    Robolectric.buildActivity(Melbenor.class).setup();
    // 90061 seconds is 86400 + 3600 + 60 + 1, one day, one hour and one minute with the odd second
    // dropped. The start is stored before the widget is placed, so its first draw uses it.
    new Utility(RuntimeEnvironment.getApplication()).setSettings(Map.of("servicesRecordsTime", String.valueOf(now() - 90061)));
    int widget = home().createWidget(MelbenorWidget.class, R.layout.melbenor_widget);
    assertEquals("I lasted -\n days: 1,\n hours: 1,\n minutes: 1", widgetText(widget));

    // The tap fires an intent that starts the activity; building the activity from that intent
    // opens the records screen directly.
    home().getViewFor(widget).findViewById(R.id.appwidget_text).performClick();
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    Melbenor activity = Robolectric.buildActivity(Melbenor.class, started).setup().get();
    assertEquals("I lasted - days: 1, hours: 1, minutes: 1", texts(activity).get(3));
  }

  @Test
  public void countRules() {
    long now = now();
    String at = String.valueOf(now);
    assertEquals("I lasted - days: 1, hours: 1, minutes: 1", Melbenor.getServicesRecordsTime(at, String.valueOf(now - 90061), ""));
    // A start in the future, or a null one as below, gives zeros rather than negative counts.
    assertEquals(ZEROS, Melbenor.getServicesRecordsTime(at, String.valueOf(now + 60), ""));
    assertEquals(ZEROS, Melbenor.getServicesRecordsTime(at, null, ""));
    // A start of 0 gives zeros rather than the time since 1970.
    assertEquals(WIDGET_ZEROS, Melbenor.getServicesRecordsTime(at, "0", "widget"));
    // The wording follows the default locale at the time of the call.
    Locale.setDefault(new Locale("ru"));
    assertEquals("Я продержался - дней: 1, часов: 1, минут: 1", Melbenor.getServicesRecordsTime(at, String.valueOf(now - 90061), ""));
    assertEquals("Я продержался -\n дней: 0,\n часов: 0,\n минут: 0", Melbenor.getServicesRecordsTime(at, "0", "widget"));
  }
}
