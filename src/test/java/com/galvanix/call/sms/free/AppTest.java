package com.galvanix.call.sms.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.db.DatabaseHandler;
import com.galvanix.call.sms.free.utils.ContentSession;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Gives each test a fresh app: the app's own singletons are dropped with the old database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void freshApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		setField(DatabaseHandler.class, null, "databaseHandler", null);
		setField(ContentSession.class, null, "contentSession", null);
		TestProviders.contacts.clear();
		TestProviders.photos.clear();
	}

	static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	@SuppressWarnings("unchecked")
	static <T> T getField(Object target, String name) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(target);
	}

	/** Stores a recorded call as the recorder does: the ID is the file's path. */
	protected CallInfoAttributes addCall(String id, String number, String name, String type, long date) {
		CallInfoAttributes call = new CallInfoAttributes();
		call.setID(id);
		call.setNUMBER(number);
		call.setCACHED_NAME(name);
		call.setTYPE(type);
		call.setDATE(String.valueOf(date));
		call.setDURATION("12");
		DatabaseHandler.getInstance(app).insert("calllog", call, null);
		return call;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
	}

	/** The texts of every TextView under the view, in order, each followed by " | ". */
	protected static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " | ";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(texts(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}
}
