/*
 * Checks how the start screen and the table's options and help screens pass intents and results to
 * one another. Each test builds the Activities with Robolectric, clicks their views, and reads the
 * intents, results and toasts that the shadows recorded. Results are handed back by hand with
 * receiveResult. The options reach the next game through the "Pocha" preferences, which start
 * empty in each test.
 */
package com.selbeno.pocha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-port-xhdpi")
public class InicioTest {
	/**
	 * Searches depth-first for the first NumberPicker under v and returns null if there is none;
	 * the dialog's picker is reached this way because the test names none of its views.
	 */
	static NumberPicker selector(View v) {
		if (v instanceof NumberPicker)
			return (NumberPicker) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				NumberPicker n = selector(((ViewGroup) v).getChildAt(i));
				if (n != null)
					return n;
			}
		return null;
	}

	@Test
	public void cadaBotonDelInicioEmpiezaLaPartidaQueNombra() {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		int[] botones = {R.id.jugs3, R.id.jugs4, R.id.jugs5, R.id.jugs6, R.id.bdemo};
		// The demo button expects 4 because Inicio falls back to 4 for every id other than jugs3,
		// jugs5 and jugs6.
		int[] jugadores = {3, 4, 5, 6, 4};
		Intent seis = null;
		for (int k = 0; k < botones.length; k++) {
			inicio.findViewById(botones[k]).performClick();
			// Reading the next started intent removes it from the queue, so each pass sees only
			// the intent its own click produced.
			Intent i = shadowOf(inicio).getNextStartedActivity();
			if (jugadores[k] == 6)
				seis = i;
			assertEquals(Activity1.class.getName(), i.getComponent().getClassName());
			assertEquals(jugadores[k], i.getIntExtra("Njugs", 0));
			// The default here is true, so this passes only when the extra is present and false.
			assertFalse(i.getBooleanExtra("Cargar", true));
			assertEquals(botones[k] == R.id.bdemo, i.getBooleanExtra("Demo", false));
			assertTrue(i.getIntExtra("Height", 0) > 0 && i.getIntExtra("Width", 0) > 0 && i.hasExtra("StatusBar"));
		}
		// The six-player intent is reused to check that Activity1 then plays with a 36-card deck.
		Activity1 a = Robolectric.buildActivity(Activity1.class, seis).setup().get();
		assertEquals(6, a.njugs);
		assertEquals(36, a.pbaraja);

		// With empty preferences ncartas reads 0, so the load is refused with a toast and nothing
		// is started.
		inicio.findViewById(R.id.bcargar).performClick();
		assertNull(shadowOf(inicio).getNextStartedActivity());
		assertEquals(inicio.getString(R.string.nocarga), ShadowToast.getTextOfLatestToast());
		// commit writes before it returns, so the next click sees a saved game; any nonzero count
		// would do.
		inicio.getSharedPreferences("Pocha", Context.MODE_PRIVATE).edit().putInt("ncartas", 40).commit();
		inicio.findViewById(R.id.bcargar).performClick();
		assertTrue(shadowOf(inicio).getNextStartedActivity().getBooleanExtra("Cargar", false));
	}

	@Test
	public void lasOpcionesSeAbrenDesdeElMenuYLaPartidaNuevaLasUsa() {
		ActivityController<Activity1> juego = Mesa.controller(Mesa.intent(4, false, false));
		Activity1 a = juego.get();
		Mesa.menu(a, R.id.opciones);
		juego.pause().stop();
		ShadowActivity.IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(personalizar.class.getName(), pedido.intent.getComponent().getClassName());
		assertEquals(100, pedido.requestCode);

		ActivityController<personalizar> c = Robolectric.buildActivity(personalizar.class, pedido.intent).setup();
		personalizar p = c.get();
		// Unticking every box first leaves exactly the two boxes clicked next ticked.
		for (int id : Mesa.CASILLAS)
			if (((CheckBox) p.findViewById(id)).isChecked())
				p.findViewById(id).performClick();
		p.findViewById(R.id.pnormal).performClick();
		p.findViewById(R.id.ptripleoros).performClick();
		p.findViewById(R.id.textView3).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		NumberPicker n = selector(d.getWindow().getDecorView());
		assertEquals(4, n.getMinValue());
		assertEquals(12, n.getMaxValue());
		n.setValue(7);
		// Mesa.pulsa also idles the looper briefly, so work posted by the button runs before the
		// label is read.
		Mesa.pulsa(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(((TextView) p.findViewById(R.id.textView3)).getText().toString().contains(" 7 "));
		c.pause().stop().destroy();

		// A cancelled result with no data makes the table finish and queue a fresh game, which is
		// built next from that intent.
		shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
		juego.destroy();
		Activity1 b = Robolectric.buildActivity(Activity1.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// With only pnormal ticked, the hand list is four hands of 10 cards, ended by -1.
		assertArrayEquals(new int[]{10, 10, 10, 10, -1}, java.util.Arrays.copyOf(b.cmano, 5));
		assertTrue(b.tripleoros);
		assertEquals(7, b.ncpocha);
		assertEquals(10, b.ncj[0]);
	}

	@Test
	public void laAyudaSeAbreDesdeElMenuYSuDemoSeContestaEnLaPartida() {
		ActivityController<Activity1> juego = Mesa.controller(Mesa.intent(4, false, false));
		Activity1 a = juego.get();
		// Player 0's first card is kept to show later that coming back from help did not deal
		// again.
		int[] mano = {a.cartasjug[0][0].palo, a.cartasjug[0][0].valor};
		Mesa.menu(a, R.id.ayuda);
		juego.pause().stop();
		ShadowActivity.IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Ayuda.class.getName(), pedido.intent.getComponent().getClassName());
		assertEquals(101, pedido.requestCode);

		Ayuda ayuda = Robolectric.buildActivity(Ayuda.class, pedido.intent).setup().get();
		ayuda.findViewById(R.id.ademo).performClick();
		assertTrue(ayuda.isFinishing());
		shadowOf(a).receiveResult(pedido.intent, shadowOf(ayuda).getResultCode(), shadowOf(ayuda).getResultIntent());
		// A demo request from help is refused inside a running game: a toast appears and the table
		// stays open.
		assertEquals(a.getString(R.string.nodemo), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		juego.restart().start().resume();
		assertArrayEquals(mano, new int[]{a.cartasjug[0][0].palo, a.cartasjug[0][0].valor});
	}
}
