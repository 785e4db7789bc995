/*
 * Singleton that resolves string and bitmap ids by reading strings.xml files and PNGs bundled on
 * the class path. Each id is mapped back to a field name of a resource class found by reflection.
 * init must be called first to store the Activity, the density folder and the language that
 * getString and getBitmap read. Parsed strings are cached on first use in two SparseArrays, one
 * for defaults and one for the current language. A single XmlPullParser, built in the private
 * constructor, is reused for every parse.
 */
package com.elnerio.android.lib.payment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.Xml;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.AppResources;
import com.elnerio.android.lib.CheckoutActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResourceUtil {

	private String language;
	private String density;
	
	/**
	 * Created eagerly, so the parser exists before any static method runs. The context, density
	 * and language stay null until init.
	 */
	private static ResourceUtil instance = new ResourceUtil();
	private Context context;
	
	private SparseArray localStrings;
	private SparseArray defaultStrings;
	
	/**
	 * Stays null if the factory fails. Each later loadStrings then fails inside its own catch and
	 * leaves its table empty.
	 */
	private XmlPullParser parser;
	
	private ResourceUtil() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        parser = factory.newPullParser();
	        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		} catch (XmlPullParserException exc) {
			Log.w(CheckoutActivity.TAG, "Error to create resource util.", exc);
		}
	}
	
	/**
	 * Scans the declared fields of cls for fieldName and reads it as an int. It returns 0 when no
	 * field matches, so an unknown string name is stored under id 0.
	 */
	private static int getIntField(Object obj, Class cls, String fieldName) throws IllegalAccessException {
		java.lang.reflect.Field[] fields = cls.getDeclaredFields();
		int fieldValue = 0;
		for (int i = 0; i < fields.length; ++i) {
			if (fieldName.equals(fields[i].getName())) {
				fieldValue = fields[i].getInt(obj);
				break;
			}
		}
		return fieldValue;
	}
	
	// Parses a strings.xml file and maps each resource id to its text
	private static void loadStrings(InputStream is, SparseArray array, String resClassName) {
		try {
			Class resClass = findResourceClass(resClassName);
			// An instance is needed because getIntField reads through Field.getInt(obj). For
			// static fields, that argument is ignored.
			Object resInsatnce = resClass.newInstance();
			XmlPullParser parser = instance.parser;
			
			parser.setInput(is, "UTF-8");
	        // Advances from the start of the document to its first tag before the loop begins
	        // reading event types.
	        parser.next();
	        
	        boolean hasAttr = false;
	        String key = null;
			int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                
            	switch (eventType) {
            		case XmlPullParser.START_DOCUMENT:
            			Log.v(CheckoutActivity.TAG, "--- Start XML ---");
            			break;
            		
            		case XmlPullParser.START_TAG:
                        Log.v(CheckoutActivity.TAG, "START_TAG: " + parser.getName());
                        // A tag with exactly one attribute, such as a string element's name, sets
                        // the key for the text that follows. Tags with no attributes or with
                        // several leave the previous key in place.
                        if (Xml.asAttributeSet(parser).getAttributeCount() == 1) {
                        	key = Xml.asAttributeSet(parser).getAttributeValue(0);
                        	hasAttr = true;
                        }
                        break;
            		case XmlPullParser.END_TAG:
                        Log.v(CheckoutActivity.TAG, "END_TAG: " + parser.getName());
                        break;
            		case XmlPullParser.TEXT:
            			// hasAttr limits storage to the first text after a keyed tag. Whitespace
            			// between elements, after the flag is reset, is skipped.
            			if (hasAttr) {
            				hasAttr = false;
            				String separator = System.getProperty("line.separator");
                            // Turns the escape sequences \n, \? and \' into a line break, ? and ',
                            // so It\'s\nok becomes two lines, It's and ok.
                            String value = parser.getText().replaceAll("\\\\n", separator).replace("\\?", "?").replace("\\'", "'");
            				array.put(getIntField(resInsatnce, resClass, key), value);
            			}
                        break;
            		default:
                }
            	
            	eventType = parser.next();
            }
            
            Log.v(CheckoutActivity.TAG, "\n--- End XML ---");
		} catch (Exception exc) {
			Log.w(CheckoutActivity.TAG, exc.getMessage(), exc);
		}
	}
	
	/**
	 * Returns the text for a string id, or the empty string when the lookup throws. Any exception
	 * is logged, never rethrown.
	 */
	public static String getString(int id) {
		String retString = "";
		InputStream isDefault = null;
		InputStream isLocal = null;
		try {
			// Both streams are opened on every call, even once the tables are cached, and the
			// finally block closes them.
			isDefault = ResourceUtil.class.getClassLoader().getResourceAsStream("res/values/strings.xml");
			isLocal = ResourceUtil.class.getClassLoader().getResourceAsStream("res/values-" + instance.language + "/strings.xml");
			if (isDefault == null) {
				// No bundled strings file: fall back to the app's own resources
				Class rClass = findResourceClass("string");
				java.lang.reflect.Field[] fields = rClass.getDeclaredFields();
				for (int i = 0; i < fields.length; ++i) {
					// The fields are static, so getInt ignores its argument. If any field holds
					// id, the text comes from the stored Context's resources.
					if (fields[i].getInt(rClass) == id) {
						retString = instance.context.getResources().getString(id);
					}
				}
			} else {
				// Defaults are parsed only on the first call and reused afterwards.
				if (instance.defaultStrings == null) {
					instance.defaultStrings = new SparseArray();
					loadStrings(isDefault, instance.defaultStrings, "string");
				}
				// English reads only the default table. Other languages try the localized table,
				// then fall back to the default for ids it lacks.
				if (instance.language.equalsIgnoreCase("en")) {
					retString = (String)instance.defaultStrings.get(id);
				} else {
					if (instance.localStrings == null) {
						instance.localStrings = new SparseArray();
						// This table is loaded once for the language set at that time. If
						// values-<language> is missing, setInput fails inside loadStrings, the
						// table stays empty, and every lookup falls back to the defaults.
						loadStrings(isLocal, instance.localStrings, "string");
	        		}
					retString = (String)instance.localStrings.get(id);
					if (retString == null) {
						retString = (String)instance.defaultStrings.get(id);
					}
				}
			}
		} catch (Exception ex) {
			Log.w(CheckoutActivity.TAG, "Error to get string.", ex);
		} finally {
			if (isDefault != null) {
				try { isDefault.close(); } catch (IOException exc) {
					Log.w(CheckoutActivity.TAG, "Error to clode input stream.", exc);
				}
			}
			if (isLocal != null) {
				try { isLocal.close(); } catch (IOException exc) {
					Log.w(CheckoutActivity.TAG, "Error to clode input stream.", exc);
				}
			}
		}	
		return retString;
	}
	
	/**
	 * Finds the drawable field whose value is id and decodes res/drawable-<density>/<name>.png. It
	 * returns null when no field matches or nothing decodes.
	 */
	public static Bitmap getBitmap(int id) {
		Bitmap retBitmap = null;
		try {
			Class rClass = findResourceClass("drawable");
			java.lang.reflect.Field[] fields = rClass.getDeclaredFields();
			for (int i = 0; i < fields.length; ++i) {
				if (fields[i].getInt(rClass) == id) {
					InputStream is = ResourceUtil.class.getClassLoader().getResourceAsStream("res/drawable-" + instance.density + "/" + fields[i].getName() + ".png");						
					// When the density folder lacks the file and density is not hdpi, the fallback
					// depends on the device. Tablets try xhdpi, then hdpi. Landscape devices try
					// land, then hdpi. Everything else tries hdpi. For hdpi, a missing file leaves
					// the stream null.
					if (!instance.density.equals("hdpi") && is == null) {
						if (AppConfig.getInstance().getBoolean("IS_TABLET")) {
							is = ResourceUtil.class.getClassLoader().getResourceAsStream("res/drawable-xhdpi/" + fields[i].getName() + ".png");
							if (is == null) {
								is = ResourceUtil.class.getClassLoader().getResourceAsStream("res/drawable-hdpi/" + fields[i].getName() + ".png");
							}
						} else if (!AppConfig.getInstance().getBoolean("IS_PORTRAIT")) {
							is = ResourceUtil.class.getClassLoader().getResourceAsStream("res/drawable-land/" + fields[i].getName() + ".png");
							if (is == null) {
								is = ResourceUtil.class.getClassLoader().getResourceAsStream("res/drawable-hdpi/" + fields[i].getName() + ".png");
							}
						} else {
							is = ResourceUtil.class.getClassLoader().getResourceAsStream("res/drawable-hdpi/" + fields[i].getName() + ".png");
						}
					}
					// decodeStream returns null for a null stream, so a PNG missing from every
					// folder gives a null bitmap.
					retBitmap = BitmapFactory.decodeStream(is);
					if (is != null) {
						is.close();
					}
					// Stops at the first field with a matching value.
					break;
				}
			}
		} catch (Exception exc) {
			Log.w(CheckoutActivity.TAG, "Error to get bitmap.", exc);
		}
		return retBitmap;
	}
	
	// Looks up the resource inner class first in AppResources, then in the library's R class
	private static Class findResourceClass(String name) {
		 Class retClass = null;
		 Class appResources = null;
		 try {
			 appResources = Class.forName(AppResources.class.getName());
			 if (appResources != null) {
				 Class[] innerClasses = appResources.getDeclaredClasses();
				 for (Class clazz : innerClasses) {
					 if (clazz.getSimpleName().equals(name)) {
						 retClass = clazz;
						 break;
					 }
				 }
			 }
			 if (retClass == null) {
				 // Resolves the library's R inner class by its binary name with $. If both lookups
				 // fail, null is returned and the caller's next reflective call throws into its
				 // own catch.
				 retClass = Class.forName("com.elnerio.android.lib.R$" + name);
			 }
		 } catch (Exception exc) {
			 Log.w(CheckoutActivity.TAG, "Error to get resource inner class.", exc);
		 }
		 return retClass;
	}
	
	/**
	 * Must run before getString or getBitmap. The Context must be an Activity, because it is cast
	 * to read the display metrics.
	 */
	public static void init(Context context) {
		instance.context = context;
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) instance.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String density;
		// Only low, medium and high densities get their own folder. Every other value, including
		// xhdpi and above, uses hdpi.
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				density = "ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				density = "mdpi";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				density = "hdpi";
				break;
			default:
				density = "hdpi";
				break;
		}
		ResourceUtil.instance.density = density;
		// A language code such as "en" or "de" chooses the values-<language>/strings.xml path.
		// "en" skips the localized table altogether.
		ResourceUtil.instance.language = Locale.getDefault().getLanguage();
	}
}
