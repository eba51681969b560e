/*
 * Tests how DataModel forgets the professional answer kept in SharedPreferences. answerKeptAfter
 * back-dates the stored ask time, runs checkReset and reports whether the answer survived. Each
 * test first sets the remember flag and the answer, because the singleton and the preferences
 * carry state from earlier tests. The cases are: an answer that is not remembered, the thirty-day
 * boundary, and a missing or unreadable ask date.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** USE_PROF_PASSCODE 2, PASSCODE_EXPIRATION -1, CHECK_PASSCODE_EXPIRATION 30 (res/values/config.xml). */
@RunWith(RobolectricTestRunner.class)
public class ProfessionalExpiryTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DataModel model = DataModel.getInstance();

	/**
	 * The date is formatted in GMT with DataModel.DATE_FORMAT, matching the format checkReset
	 * parses. The 24L keeps the product long: 400 days is 34,560,000,000 ms, well past the int
	 * limit of 2,147,483,647. commit writes synchronously, so checkReset sees the new value.
	 */
	private boolean answerKeptAfter(int daysAgo) {
		SimpleDateFormat df = new SimpleDateFormat(DataModel.DATE_FORMAT, Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date asked = new Date(System.currentTimeMillis() - daysAgo * 24L * 60 * 60 * 1000);
		prefs().edit().putString(DataModel.SHARED_PREFERENCES_LAST_PROFESSIONAL_ASK, df.format(asked)).commit();
		model.checkReset(context);
		return model.hasAskedProfessional();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(DataModel.SHARED_PREFERENCES, Context.MODE_PRIVATE);
	}

	@Test
	public void rememberedAnswerSurvivesACheck() {
		model.setCheckRememberPassword(context, true);
		model.setProfessional(context, true, true);
		model.checkReset(context);
		assertTrue(model.hasAskedProfessional());
		assertTrue(prefs().getBoolean(DataModel.SHARED_PREFERENCES_IS_PROFESSIONAL, false));
	}

	@Test
	public void rememberedAnswerExpiresAfterThirtyDays() {
		model.setCheckRememberPassword(context, true);
		model.setProfessional(context, true, true);
		// Kept at 29 days and gone at 30. The calls run in sequence without setting the answer
		// again, so each check starts from the state the previous one left.
		assertTrue(answerKeptAfter(29));
		assertFalse(answerKeptAfter(30));
		assertFalse(answerKeptAfter(400));
	}

	@Test
	public void answerNotRememberedExpiresAtOnce() {
		// When the answer is not to be remembered, the first check clears it.
		model.setCheckRememberPassword(context, false);
		model.setProfessional(context, true, true);
		model.checkReset(context);
		assertFalse(model.hasAskedProfessional());
	}

	@Test
	public void missingOrBadAskDateCountsAsExpired() {
		model.setCheckRememberPassword(context, true);
		model.setProfessional(context, true, true);
		prefs().edit().remove(DataModel.SHARED_PREFERENCES_LAST_PROFESSIONAL_ASK).commit();
		model.checkReset(context);
		assertFalse(model.hasAskedProfessional());
		// The answer is set again because the previous check cleared it. Then "ayer", which the
		// date format cannot parse, is also treated as expired.
		model.setProfessional(context, true, true);
		prefs().edit().putString(DataModel.SHARED_PREFERENCES_LAST_PROFESSIONAL_ASK, "ayer").commit();
		model.checkReset(context);
		assertFalse(model.hasAskedProfessional());
	}
}
