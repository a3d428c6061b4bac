package com.selbeno.pocha;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the game as a player would: the launcher's extras, the options screen, taps, the clock. */
class Mesa {
	/**
	 * Ids of every option box on the options screen; helpers tick or untick each of these.
	 */
	static final int[] CASILLAS = {R.id.pdoblecopas, R.id.pdobleoros, R.id.ptripleoros, R.id.pindias1, R.id.puna1,
			R.id.punas1, R.id.pascendente, R.id.pnormal, R.id.psubastadas1, R.id.pmanooros1, R.id.psintriunfo1,
			R.id.pdescendente, R.id.punas2, R.id.puna2, R.id.pindias2, R.id.psubastadas2, R.id.pmanooros2,
			R.id.psintriunfo2, R.id.pdescendente2, R.id.pascendente2};

	/**
	 * Extras as Inicio sends them: 411 dp × 2 at xhdpi = 822 px wide, 731 × 2 = 1462 high,
	 * matching the tests' qualifiers.
	 */
	static Intent intent(int njugs, boolean cargar, boolean demo) {
		return new Intent(RuntimeEnvironment.getApplication(), Activity1.class).putExtra("Njugs", njugs)
				.putExtra("Cargar", cargar).putExtra("Demo", demo).putExtra("Height", 1462)
				.putExtra("Width", 822).putExtra("StatusBar", 48);
	}

	static ActivityController<Activity1> controller(Intent i) {
		return Robolectric.buildActivity(Activity1.class, i).setup();
	}

	static Activity1 empieza(int njugs) {
		return controller(intent(njugs, false, false)).get();
	}

	/** Ticks exactly the given boxes of the options screen, then leaves it (which saves them). */
	static void opciones(int... marcadas) {
		ActivityController<personalizar> c = Robolectric.buildActivity(personalizar.class).setup();
		for (int id : CASILLAS) {
			CheckBox cb = c.get().findViewById(id);
			boolean marcar = false;
			for (int m : marcadas)
				marcar |= m == id;
			// performClick toggles, so a box is clicked only when its state differs from the
			// wanted one.
			if (cb.isChecked() != marcar)
				cb.performClick();
		}
		c.pause().stop().destroy();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Pocha", Context.MODE_PRIVATE);
	}

	static void espera(long ms) {
		// Runs the main looper's delayed tasks as if ms had passed; the game's timed steps advance
		// through this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static AlertDialog dialogo() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	static void pulsa(AlertDialog d, int boton) {
		d.getButton(boton).performClick();
		// A short idle lets whatever the click posted run before the caller checks.
		espera(10);
	}

	static boolean turnoJugador(Activity1 a) {
		// The player may play: not paused, has bid, no trick being reviewed, no end animation, and
		// cards left.
		return !a.pausado && a.apuesta[a.hjug] != -1 && a.pausado2 == 0 && !a.pfinanimacion && a.ncj[a.hjug] > 0;
	}

	static int primeraApuestaVisible(Activity1 a) {
		// Bid buttons run 0 to 12; -1 when none shows.
		for (int k = 0; k <= 12; k++)
			if (a.b[k].getVisibility() == View.VISIBLE)
				return k;
		return -1;
	}

	/** Taps the hand's cards from the left until one is taken; returns its position. */
	static int juegaCarta(Activity1 a) {
		int antes = a.ncj[a.hjug];
		for (int p = 0; p < antes; p++) {
			a.Icartas[a.hjug][p].performClick();
			if (a.ncj[a.hjug] < antes)
				return p;
		}
		throw new AssertionError("no card was taken");
	}

	/** Lets the game run, bidding and playing for the player, until parar holds or a dialog shows. */
	static void juegaHasta(Activity1 a, java.util.function.BooleanSupplier parar) {
		// Capped at 2000 steps so a stuck game fails the assertion below rather than looping for
		// ever.
		for (int paso = 0; paso < 2000 && !parar.getAsBoolean() && dialogo() == null && !a.isFinishing(); paso++) {
			int k = primeraApuestaVisible(a);
			if (k >= 0 && a.pausado2 == 0)
				a.b[k].performClick();
			else if (a.cmano[a.npunts] == -6 && a.bpalos[0].getVisibility() == View.VISIBLE)
				a.bpalos[0].performClick();
			else if (turnoJugador(a))
				juegaCarta(a);
			else
				espera(200);
		}
		assertTrue("the game stopped", parar.getAsBoolean() || dialogo() != null || a.isFinishing());
	}

	/** Opens the table's context menu with the menu button and picks an item. */
	static void menu(Activity1 a, int item) {
		// Cleared first so the assert sees the menu this tap opened, not an older one.
		a.omenu = null;
		a.findViewById(R.id.imenu).performClick();
		assertTrue("the menu did not open", a.omenu != null);
		a.omenu.performIdentifierAction(item, 0);
	}
}
