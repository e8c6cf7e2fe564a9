/*
 * Collects helpers for one app context: string-valued SharedPreferences access, HTML and text
 * conversion, screen-size arithmetic, URL-safe Base64, content URI to file path resolution and
 * debug logging. Preference and display state sit in static fields, so every instance shares them
 * and each constructor call replaces the display metrics; the preferences are looked up again
 * before each read or write.
 */
package com.melbenor.melbenor.utility;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melbenor.melbenor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class Utility {
  private static SharedPreferences settings;
  private static DisplayMetrics displayMetrics;
  private final Context context;
  private final Resources resources;

  public Utility(Context context){
    this.context = context;
    // Metrics come from the system resources, so sizes refer to the whole display rather than this
    // context's configuration.
    displayMetrics = Resources.getSystem().getDisplayMetrics();
    this.resources = context.getResources();
  }

  private void initSettings(){
    String appName = resources.getString(R.string.appName);
    // The preference file is named after the app name string and is private to the app.
    settings = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
  }

  public Map<String, String> getSettings(String... names){
    initSettings();
    Map<String, ?> AllEntries = settings.getAll();
    Map<String, String> Entries = new HashMap<>();
    // With no names every stored entry is returned; with names each one must exist, or
    // requireNonNull throws NullPointerException.
    if (names.length == 0) {
      for (Map.Entry<String, ?> itm: AllEntries.entrySet()) {
        Entries.put(itm.getKey(), itm.getValue().toString());
      }
    } else {
      for (String name: names) {
        Entries.put(name,Objects.requireNonNull(AllEntries.get(name)).toString());
      }
    }
    return Entries;
  }

  public Map<String,String> setSettings(Map<String, ?> items){
    initSettings();
    SharedPreferences.Editor editor = settings.edit();
    for (Map.Entry<String, ?> itm: items.entrySet()){
      // Every value is stored as its toString() text, so reads always give strings; apply()
      // updates memory at once and writes to disk in the background, so the getSettings() call
      // below already sees the new values.
      editor.putString(itm.getKey(), itm.getValue().toString());
    }
    editor.apply();
    return getSettings();
  }

  public static String extractLinkFileName(String URLName){
    URLName = URLName.lastIndexOf('/')!= -1 ? URLName.substring(URLName.lastIndexOf('/') + 1) : "";
    return URLName.substring(0,URLName.lastIndexOf('?')!= -1 ? URLName.lastIndexOf('?'): URLName.length());
  }

  public static Spanned getSpanned(String text) {
    // Newlines become <br> first because HTML parsing would otherwise collapse them into spaces.
    text = text.replace("\n", "<br>");
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(text);
  }

  public static String stripHtml(String text) {
    text = text.replace("\n", "<br>");
    // toString() keeps only the rendered text, dropping tags and spans.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(text,Html.FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(text).toString();
  }

  public TextView getTextView(String text){
    TextView textView = new TextView(context);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
    textView.setGravity(Gravity.CENTER);
    textView.setText(text);
    return textView;
  }

  public void showToast(String msg){
    int duration = Toast.LENGTH_SHORT;
    Toast toast = Toast.makeText(context, msg, duration);
    toast.show();
  }

  public void saveFile(String filename){
    String extStorageRoot = Environment.getExternalStorageDirectory().toString();
    File myPath = new File(extStorageRoot, filename);
    try{
      FileOutputStream fos = new FileOutputStream(myPath);
      fos.flush();
      fos.close();
      MediaStore.Images.Media.insertImage(context.getContentResolver(), myPath.getAbsolutePath(), myPath.getName(), myPath.getName());
    } catch (Exception ex){
      setException(ex);
    }
  }

  public boolean checkPermission(String[] permission, int request){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // On API 23 and above a missing grant triggers a request and returns false, so the caller
      // must wait for the permission result; the context must be an Activity for the request.
      if (context.checkSelfPermission(permission[0]) != PackageManager.PERMISSION_GRANTED)
      {
        ((Activity) context).requestPermissions(permission, request);
        return false;
      } else{
        return true;
      }
    } else {
      return true;
    }
  }

  public static String getDate(String timestamp){
    // The timestamp is in seconds, hence the multiply; e.g. "90" becomes 90000 ms, formatted in
    // the default time zone with a Russian locale.
    Date date = new Date(Long.parseLong(timestamp)*1000L);
    return new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("ru")).format(date);
  }

  public int getWidthPercent(float percent){
    // Example: with widthPixels 1080 and percent 50, 1080/100f is 10.8, times 50 gives 540; the
    // cast truncates toward zero.
    return (int) ((displayMetrics.widthPixels / 100f) * percent);
  }

  public int getHeightPercent(float percent){
    return (int) ((displayMetrics.heightPixels / 100f) * percent);
  }

  public int toDpPx(int getPx){
    // Pixels to dp: 300 px at density 3.0 gives 100; fractions are truncated.
    return (int)(getPx / displayMetrics.density);
  }

  public int toPxDp(int getDp){
    // Dp to pixels: 16 dp at density 2.625 gives 42.0, cast to 42.
    return (int)(getDp * displayMetrics.density);
  }

  public static String base64Encode(byte[] bytes, String outputLine){
    String out = null;
    try {
      // Output is URL-safe without padding; an empty outputLine selects NO_WRAP for a single line,
      // anything else keeps the default line breaks. On failure null is returned and the error
      // logged.
      out = Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.URL_SAFE | (outputLine.equals("") ? Base64.NO_WRAP : 0));
    } catch (Exception e) {
      setException(e);
    }
    return out;
  }

  public static byte[] base64Decode(String text, String inputLine){
    byte[] bytes = null;
    try {
      // Flags mirror base64Encode, so text it produced decodes back; malformed input yields null
      // after logging.
      bytes = Base64.decode(text, Base64.NO_PADDING | Base64.URL_SAFE | (inputLine.equals("") ? Base64.NO_WRAP : 0));
    } catch (Exception e) {
      setException(e);
    }
    return bytes;
  }

  public static byte[] toBytesInputStream(InputStream inputStream) throws Exception {
    int len;
    byte[] data = new byte[4096];
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    // Reads to the end of the stream in 4 KB chunks; the stream is left open for the caller to
    // close.
    while ((len = inputStream.read(data, 0, data.length)) != -1) {
      byteBuffer.write(data, 0, len);
    }
    return byteBuffer.toByteArray();
  }

  public static String fetchFilePath(final Context context, final Uri uri) {

    // DocumentProvider
    if (DocumentsContract.isDocumentUri(context, uri)) {

      // ExternalStorageProvider
      if (uri.getAuthority().equals("com.android.externalstorage.documents")) {
        final String docId = DocumentsContract.getDocumentId(uri);
        final String[] split = docId.split(":");
        final String type = split[0];

        // A document ID such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
        // giving the storage root plus "/DCIM/a.jpg"; other volumes fall through to null.
        if ("primary".equalsIgnoreCase(type)) {
          return Environment.getExternalStorageDirectory() + "/" + split[1];
        }

      } else if (uri.getAuthority().equals("com.android.providers.downloads.documents")) {

        final String id = DocumentsContract.getDocumentId(uri);
        // The download document ID must be numeric here, since Long.parseLong throws on anything
        // else.
        final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));

        return getDataColumn(context, contentUri, null, null);

      } else if (uri.getAuthority().equals("com.android.providers.media.documents")) {

        final String docId = DocumentsContract.getDocumentId(uri);
        final String[] split = docId.split(":");
        final String type = split[0];
        Uri contentUri = null;

        // Types other than image, video or audio leave contentUri null for the query.
        switch (type) {
          case "image":
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            break;
          case "video":
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            break;
          case "audio":
            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            break;
        }

        // The part after the colon is the row _id within the chosen media table.
        final String selection = "_id=?";
        final String[] selectionArgs = new String[]{split[1]};

        return getDataColumn(context, contentUri, selection, selectionArgs);
      }

    } else if (uri.getScheme().equalsIgnoreCase("content")) {
      // Other content URIs are queried directly for their _data column.
      return getDataColumn(context, uri, null, null);
    } else if (uri.getScheme().equalsIgnoreCase("file")) {
      return uri.getPath();
    }

    return null;
  }

  public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

    Cursor cursor = null;
    final String column = "_data";
    final String[] projection = {column};

    try {
      // Only the first row's _data column is read; a null cursor or an empty result returns null,
      // and the finally block closes the cursor on every path.
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
      if (cursor != null && cursor.moveToFirst()) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.getString(index);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }

  public static String getTimestamp(){
    // Seconds since the epoch, the unit getDate expects.
    return String.valueOf(System.currentTimeMillis() / 1000L);
  }

  public static void setException(Throwable e){
    Log.d("MelbenorInfo", "Exeption:", e);
  }

  public static void d(String text, String title){
    // The title is folded into the log tag, so each caller's messages can be filtered apart.
    Log.d("MelbenorInfo (" + title + ") ", text);
  }

  public static void dMap(Map<String, ?> items){
    for (Map.Entry<String, ?> itm: items.entrySet()){
      Log.d("MelbenorInfoMap", itm.getKey() +": "+ itm.getValue().toString());
    }
  }
}
