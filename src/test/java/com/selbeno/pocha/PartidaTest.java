/*
 * Plays whole games of Activity1 under Robolectric through the Mesa helpers, the way a player
 * would: taps, drags built from raw MotionEvents, the back key, menu items, dialog buttons and the
 * main looper's clock. Most tests first save options with Mesa.opciones, because the game reads
 * them from preferences when it is built. Those preferences persist across Activities within a
 * test, which lets a second Activity1 pick up a saved or interrupted game. The small static
 * helpers read player 0's hand and cartavalida, so assertions can name legal and illegal cards.
 */
package com.selbeno.pocha;

import static com.selbeno.pocha.Mesa.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-port-xhdpi")
public class PartidaTest {
	/**
	 * Returns the first position in player 0's hand that cartavalida rejects (any nonzero answer),
	 * or -1 when every card is legal.
	 */
	static int invalida(Activity1 a) {
		for (int p = 0; p < a.ncj[0]; p++)
			if (a.cartavalida(a.cartasjug[0], a.ncj[0], p) != 0)
				return p;
		return -1;
	}

	static int valida(Activity1 a) {
		for (int p = 0; p < a.ncj[0]; p++)
			if (a.cartavalida(a.cartasjug[0], a.ncj[0], p) == 0)
				return p;
		return -1;
	}

	/**
	 * The down time is 0 and only the event time t changes, so callers pass rising times to pace a
	 * gesture; each event is recycled once it has been dispatched.
	 */
	static void toca(View v, int accion, float x, float y, long t) {
		MotionEvent e = MotionEvent.obtain(0, t, accion, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Writes each card as palo/valor in hand order, so two equal strings mean the same cards in
	 * the same places.
	 */
	static String mano(Activity1 a, int j) {
		StringBuilder s = new StringBuilder();
		for (int k = 0; k < a.ncj[j]; k++)
			s.append(a.cartasjug[j][k].palo).append('/').append(a.cartasjug[j][k].valor).append(' ');
		return s.toString();
	}

	/**
	 * Android's back handling acts on the key-up that follows a tracked key-down, so both halves
	 * are sent.
	 */
	static void pulsaAtras(Activity1 a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void nuevaPartidaRepartePideApuestaYEmpiezaElJuego() {
		Activity1 a = empieza(4);
		assertEquals(1, a.cmano[0]);
		for (int j = 0; j < 4; j++) {
			assertEquals(1, a.ncj[j]);
			// The computers from the leader ordpri up to seat 3 bid before the player; with ordpri
			// 0 the player leads and nobody has bid yet. For example, ordpri 2 means seats 2 and 3
			// have bid and seat 1 is still waiting.
			assertEquals(j >= a.ordpri && a.ordpri != 0, a.apuesta[j] != -1);
		}
		assertTrue(primeraApuestaVisible(a) >= 0);
		a.b[primeraApuestaVisible(a)].performClick();
		for (int j = 0; j < 4; j++)
			assertNotEquals(-1, a.apuesta[j]);
		assertEquals(-1, primeraApuestaVisible(a));
		// Three seconds of clock let any computer ahead of the player put its card down, so either
		// a card is on the table or it is the player's turn.
		espera(3000);
		assertTrue(a.ncmes > 0 || turnoJugador(a));
	}

	@Test
	public void cadaMesaDe3A6JugadoresJuegaUnaManoEnVerticalYEnHorizontal() {
		opciones(R.id.pnormal);
		for (boolean horizontal : new boolean[]{false, true}) {
			if (horizontal)
				RuntimeEnvironment.setQualifiers("w731dp-h411dp-land-xhdpi");
			for (int n = 3; n <= 6; n++) {
				Activity1 a = controller(intent(n, false, false).putExtra("Height", horizontal ? 822 : 1462)
						.putExtra("Width", horizontal ? 1462 : 822)).get();
				assertEquals(horizontal, a.oland);
				// Uses 36 cards with 3 or 6 players and 40 otherwise, which gives 12, 10, 8 and 6
				// cards each for 3 to 6 seats.
				assertEquals(n == 3 || n == 6 ? 36 / n : 40 / n, a.ncj[0]);
				juegaHasta(a, () -> false);
				assertNotNull(dialogo());
				for (int j = 0; j < n; j++)
					assertEquals(0, a.ncj[j]);
				pulsa(dialogo(), AlertDialog.BUTTON_POSITIVE);
			}
		}
	}

	@Test
	public void unaCartaQueNoValeSeRechazaYUnaQueValeVaALaMesa() {
		opciones(R.id.pnormal);
		Activity1 a = empieza(4);
		// Up to four hands are played, accepting each end-of-hand dialog, until the player must
		// follow a led card while holding one that breaks the rules.
		for (int mano = 0; mano < 4 && !(turnoJugador(a) && a.ncmes > 0 && invalida(a) >= 0); mano++) {
			juegaHasta(a, () -> turnoJugador(a) && a.ncmes > 0 && invalida(a) >= 0);
			if (dialogo() != null)
				pulsa(dialogo(), AlertDialog.BUTTON_POSITIVE);
		}
		assertTrue(invalida(a) >= 0);
		int n = a.ncj[0], mesa = a.ncmes;
		// The rejected card stays in the hand, and a toast gives one of four reasons.
		a.Icartas[0][invalida(a)].performClick();
		assertEquals(n, a.ncj[0]);
		List<String> avisos = new ArrayList<>();
		for (int id : new int[]{R.string.nvpalo, R.string.nvpalosup, R.string.nvtriunfo, R.string.nvtriunfosup})
			avisos.add(a.getString(id));
		assertTrue(avisos.contains(ShadowToast.getTextOfLatestToast()));
		int p = valida(a);
		Activity1.tcarta c = a.cartasjug[0][p];
		a.Icartas[0][p].performClick();
		assertEquals(n - 1, a.ncj[0]);
		assertSame(c, a.cartasm[mesa]);
	}

	@Test
	public void arrastrarUnaCartaLaMueveEnLaManoOLaEchaALaMesa() {
		opciones(R.id.pnormal);
		Activity1 a = empieza(4);
		Activity1.tcarta c0 = a.cartasjug[0][0], c1 = a.cartasjug[0][1], c2 = a.cartasjug[0][2];
		View v = a.Icartas[0][0];
		long t = SystemClock.uptimeMillis();
		toca(v, MotionEvent.ACTION_DOWN, 100, 100, t);
		// Moving 5 px past the x of slot 2 drops card 0 after card 2, so cards 1 and 2 each shift
		// one place left.
		float dx = a.posivx[2] - a.posivx[0] + 5;
		toca(v, MotionEvent.ACTION_MOVE, 100 + dx, 100, t + 100);
		toca(v, MotionEvent.ACTION_UP, 100 + dx, 100, t + 200);
		assertSame(c1, a.cartasjug[0][0]);
		assertSame(c2, a.cartasjug[0][1]);
		assertSame(c0, a.cartasjug[0][2]);
		// a slow drag, each move below the threshold, still moves the card (back to the left)
		v = a.Icartas[0][2];
		toca(v, MotionEvent.ACTION_DOWN, 100, 100, t + 300);
		// Steps of 4 px, each under the drag threshold, still add up to a point 5 px left of slot
		// 0, which brings the card back to the front.
		for (int x = 100; x > 95 - a.posivx[2] + a.posivx[0]; x -= 4)
			toca(v, MotionEvent.ACTION_MOVE, x - 4, 100, t + 400 - x);
		toca(v, MotionEvent.ACTION_UP, 95 - a.posivx[2] + a.posivx[0], 100, t + 900);
		assertSame(c0, a.cartasjug[0][0]);
		assertSame(c1, a.cartasjug[0][1]);

		juegaHasta(a, () -> turnoJugador(a) && a.ncmes > 0);
		int p = valida(a), mesa = a.ncmes;
		Activity1.tcarta c = a.cartasjug[0][p];
		v = a.Icartas[0][p];
		toca(v, MotionEvent.ACTION_DOWN, 100, 500, t + 1000);
		// dy is the distance from the hand row at oposy to the top of table slot 0; releasing
		// there plays the card.
		float dy = ((RelativeLayout.LayoutParams) a.Icartasm[0].getLayoutParams()).topMargin - a.oposy;
		toca(v, MotionEvent.ACTION_MOVE, 100, 500 + dy, t + 1100);
		toca(v, MotionEvent.ACTION_UP, 100, 500 + dy, t + 1200);
		assertSame(c, a.cartasm[mesa]);
	}

	@Test
	public void elGanadorDeLaBazaSeLaLlevaYSaleEnLaSiguiente() {
		opciones(R.id.pnormal);
		Activity1 a = empieza(4);
		juegaHasta(a, () -> a.bazas[0] + a.bazas[1] + a.bazas[2] + a.bazas[3] == 1);
		Activity1.tcarta[] u = a.ucartasm;
		int g = 0;
		for (int i = 1; i < 4; i++)
			if (u[i].palo == u[g].palo ? a.ocartas[u[i].valor] > a.ocartas[u[g].valor] : u[i].palo == a.palotriunfo)
				g = i;
		// g counts from the leader, so the seat is (uordpri + g) mod 4; for example, uordpri 3 and
		// g 2 give seat 1.
		int ganador = (a.uordpri + g) % 4;
		assertEquals(ganador, a.ujgan);
		assertEquals(1, a.bazas[ganador]);
		juegaHasta(a, () -> a.ncmes == 1 || turnoJugador(a));
		assertEquals(ganador, a.ordpri);
		// When the winner is not the player, it leads a card at once, so one card is on the table.
		assertEquals(ganador == 0 ? 0 : 1, a.ncmes);
	}

	@Test
	public void alAcabarLaManoSePuntuaYAceptarReparteLaSiguiente() {
		Activity1 a = empieza(4);
		juegaHasta(a, () -> false);
		AlertDialog d = dialogo();
		assertNotNull(d);
		for (int l = 0; l < 4; l++) {
			int dif = Math.abs(a.apuesta[l] - a.bazas[l]);
			// A met bid scores 10 plus 5 a trick, and a missed bid loses 5 for each trick off. Bid
			// 2 with 1 trick gives -5; bid 0 with 0 tricks gives 10.
			assertEquals(dif == 0 ? 10 + 5 * a.bazas[l] : -5 * dif, a.puntos[l][0]);
		}
		assertEquals(1, a.npunts);
		pulsa(d, AlertDialog.BUTTON_POSITIVE);
		for (int j = 0; j < 4; j++)
			assertEquals(1, a.ncj[j]);
		// The default list holds 28 hands, so accepting moves the counter to the second of them.
		assertEquals("Partida 2 / 28", ((TextView) a.findViewById(R.id.textPartida)).getText().toString());
	}

	@Test
	public void alAcabarLaPartidaSeGuardanLosRecordsYAceptarSale() {
		opciones(R.id.puna1);
		Activity1 a = empieza(4);
		juegaHasta(a, () -> false);
		// cmano at npunts is the -1 end mark, so the game ended after this hand and its records
		// were written.
		assertEquals(-1, a.cmano[a.npunts]);
		SharedPreferences p = prefs();
		assertEquals(1, p.getLong("Records_Partidas", 0));
		assertEquals(1, p.getLong("RecordsP_Partidas", 0));
		assertEquals(a.puntos[0][0], p.getLong("Records_Mejor", 0));
		pulsa(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void elMarcadorSeAbreConUnToqueYUnToqueLoCierra() {
		Activity1 a = empieza(4);
		View marcador = a.findViewById(R.id.ScrollMarc);
		a.findViewById(R.id.textPartida).performClick();
		assertEquals(View.VISIBLE, marcador.getVisibility());
		a.findViewById(R.id.LayoutMarc).performClick();
		assertEquals(View.GONE, marcador.getVisibility());

		juegaHasta(a, () -> false);
		// The neutral button of the end-of-hand dialog opens the scoreboard, whose views 111 to
		// 114 show each seat's first total; closing it leaves npunts unchanged.
		pulsa(dialogo(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(View.VISIBLE, marcador.getVisibility());
		for (int j = 0; j < 4; j++)
			assertEquals(Integer.toString(a.puntos[j][0]), ((TextView) a.findViewById(111 + j)).getText().toString());
		a.findViewById(R.id.LayoutMarc).performClick();
		assertEquals(View.GONE, marcador.getVisibility());
		assertEquals(1, a.npunts);
		assertEquals(1, a.ncj[0]);
	}

	@Test
	public void laUltimaBazaSeVuelveAVerYLuegoSeRetira() {
		Activity1 a = empieza(4);
		juegaHasta(a, () -> false);
		// The negative button replays the last trick: pausado2 becomes 1 and the four table slots
		// show the cards of ucartasm.
		pulsa(dialogo(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, a.pausado2);
		for (int j = 0; j < 4; j++) {
			assertEquals(View.VISIBLE, a.Icartasm[j].getVisibility());
			// assertSame relies on numeros handing back the same Bitmap object for a given card.
			assertSame(a.numeros(a.ucartasm[j]), ((BitmapDrawable) a.Icartasm[j].getDrawable()).getBitmap());
		}
		// After five seconds, the replay clears the table and the end-of-hand dialog shows again.
		espera(5000);
		assertEquals(0, a.pausado2);
		assertEquals(View.GONE, a.Icartasm[0].getVisibility());
		assertNotNull(dialogo());

		pulsa(dialogo(), AlertDialog.BUTTON_POSITIVE);
		menu(a, R.id.vultbaza);
		assertEquals(2, a.pausado2);
		assertEquals(View.VISIBLE, a.Icartasm[3].getVisibility());
	}

	@Test
	public void recomendarMarcaLaApuestaYLaCarta() {
		opciones(R.id.pnormal);
		Activity1 a = empieza(4);
		menu(a, R.id.recomienda);
		// While bidding, rcar holds the recommended bid minus 100, so bid 2 is stored as -98; once
		// play starts it holds a hand position.
		int apuesta = a.rcar + 100;
		assertEquals(a.recapuesta(0), apuesta);
		assertEquals(a.getColor(R.color.botonrec), ((Button) a.b[apuesta]).getCurrentTextColor());

		juegaHasta(a, () -> turnoJugador(a));
		menu(a, R.id.recomienda);
		assertEquals(0, a.cartavalida(a.cartasjug[0], a.ncj[0], a.rcar));
		assertEquals(android.graphics.Color.YELLOW,
				((android.graphics.drawable.GradientDrawable) a.Bcartas[a.rcar].getBackground()).getColor().getDefaultColor());
	}

	static void compruebaOrdenada(Activity1 a) {
		for (int k = 1; k < a.ncj[0]; k++) {
			Activity1.tcarta x = a.cartasjug[0][k - 1], y = a.cartasjug[0][k];
			// Trump counts as suit 5, so it sorts after every plain suit; within a suit, cards
			// rise by ocartas rank.
			int px = x.palo == a.palotriunfo ? 5 : x.palo, py = y.palo == a.palotriunfo ? 5 : y.palo;
			assertTrue(mano(a, 0), px < py || px == py && a.ocartas[x.valor] < a.ocartas[y.valor]);
		}
	}

	@Test
	public void laManoSeOrdenaConElMenuOConUnDobleToque() {
		opciones(R.id.pnormal);
		Activity1 a = empieza(4);
		menu(a, R.id.ordenar);
		compruebaOrdenada(a);

		Activity1 b = empieza(4);
		View mesa = b.findViewById(R.id.LayoutP);
		long t = SystemClock.uptimeMillis();
		// Down, up and a second down 150 ms after the first make a double tap on the table, which
		// sorts the hand on the second down.
		toca(mesa, MotionEvent.ACTION_DOWN, 400, 600, t);
		toca(mesa, MotionEvent.ACTION_UP, 400, 600, t + 50);
		toca(mesa, MotionEvent.ACTION_DOWN, 400, 600, t + 150);
		compruebaOrdenada(b);
	}

	@Test
	public void menuTriunfoDiceElPalo() {
		Activity1 a = empieza(4);
		menu(a, R.id.triunfo);
		// Index 0 stands for no trump; 1 to 4 are the suits as the game numbers them.
		String[] palos = {"", "Oros", "Copas", "Espadas", "Bastos"};
		assertEquals("Triunfa " + palos[a.palotriunfo], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void grabarAlSalirYCargarDesdeElInicioDevuelveLaMismaPartida() {
		opciones(R.id.pnormal);
		Activity1 a = empieza(4);
		String mano = mano(a, 0) + mano(a, 1) + mano(a, 2) + mano(a, 3);
		int[] apuestas = a.apuesta.clone();
		pulsaAtras(a);
		assertEquals(a.getString(R.string.grabar), shadowOf(dialogo()).getMessage().toString());
		pulsa(dialogo(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());

		Activity1 b = controller(intent(4, true, false)).get();
		assertEquals(mano, mano(b, 0) + mano(b, 1) + mano(b, 2) + mano(b, 3));
		assertArrayEquals(Arrays.copyOf(apuestas, 4), Arrays.copyOf(b.apuesta, 4));
		assertEquals(a.ordpri, b.ordpri);
		assertEquals(a.palotriunfo, b.palotriunfo);
		// Loading resets the saved count to 0, so the start screen refuses to load the same game
		// again.
		assertEquals(0, prefs().getInt("ncartas", -1));
	}

	@Test
	public void elMenuGrabaYCargaLaPartidaEnCurso() {
		opciones(R.id.pnormal);
		Activity1 a = empieza(4);
		juegaHasta(a, () -> turnoJugador(a));
		String mano = mano(a, 0);
		int mesa = a.ncmes;
		// Saving, playing a card and then loading must rewind both the hand and the table to the
		// saved moment.
		menu(a, R.id.grabar);
		juegaCarta(a);
		juegaHasta(a, () -> turnoJugador(a));
		menu(a, R.id.cargar);
		assertEquals(mano, mano(a, 0));
		assertEquals(mesa, a.ncmes);
		assertTrue(turnoJugador(a));
	}

	@Test
	public void unaPartidaInterrumpidaSigueDondeEstaba() {
		opciones(R.id.pnormal);
		ActivityController<Activity1> c = controller(intent(4, false, false));
		Activity1 a = c.get();
		a.b[primeraApuestaVisible(a)].performClick();
		String manos = mano(a, 0) + mano(a, 1) + mano(a, 2) + mano(a, 3);
		c.pause().stop();
		assertEquals(a.ncartas, prefs().getInt("Rootncartas", 0));
		c.restart().start().resume();
		assertEquals(manos, mano(a, 0) + mano(a, 1) + mano(a, 2) + mano(a, 3));

		c.pause();
		// With an interrupted game stored, a new Activity1 asking for 5 players resumes the
		// 4-player game instead.
		Activity1 b = controller(intent(5, false, false)).get();
		assertEquals(4, b.njugs);
		assertEquals(manos, mano(b, 0) + mano(b, 1) + mano(b, 2) + mano(b, 3));
		assertArrayEquals(Arrays.copyOf(a.apuesta, 4), Arrays.copyOf(b.apuesta, 4));
	}

	@Test
	public void laDemoJuegaSolaHastaElFinalYSale() {
		opciones(R.id.puna1);
		Activity1 a = controller(intent(4, false, true)).get();
		// Up to 100 s of clock are run while the demo plays every seat and closes itself at the
		// end of the hand list.
		for (int i = 0; i < 100 && !a.isFinishing(); i++)
			espera(1000);
		assertTrue(a.isFinishing());
		assertEquals(-1, a.cmano[a.npunts]);

		Activity1 b = empieza(4);
		menu(b, R.id.demo);
		for (int i = 0; i < 100 && !b.isFinishing(); i++)
			espera(1000);
		assertTrue(b.isFinishing());
	}

	@Test
	public void salirCierraAntesElMarcadorYPreguntaSiGrabar() {
		Activity1 a = empieza(4);
		a.findViewById(R.id.textPartida).performClick();
		pulsaAtras(a);
		// Back while the scoreboard is open only closes it, and no save dialog appears.
		assertEquals(View.GONE, a.findViewById(R.id.ScrollMarc).getVisibility());
		assertNull(dialogo());

		menu(a, R.id.salir);
		pulsa(dialogo(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(a.isFinishing());

		a.b[primeraApuestaVisible(a)].performClick();
		juegaHasta(a, () -> turnoJugador(a));
		juegaCarta(a);
		pulsaAtras(a);
		// Back while the computers are still to play only shows the esperaturno toast.
		assertEquals(a.getString(R.string.esperaturno), ShadowToast.getTextOfLatestToast());
		assertNull(dialogo());

		juegaHasta(a, () -> false);
		pulsa(dialogo(), AlertDialog.BUTTON_POSITIVE);
		pulsaAtras(a);
		pulsa(dialogo(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
		assertEquals(0, prefs().getInt("Rootncartas", -1));
	}

	@Test
	public void echarUnaCartaYGanarUnaBazaSuenan() {
		List<Integer> sonidos = new ArrayList<>();
		int[] raws = {R.raw.echar, R.raw.baza, R.raw.error};
		// The provider is asked about each data source set on a MediaPlayer, so it records which
		// raw sound was loaded; it reports a 100 ms duration.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			for (int r : raws)
				if (ds.equals(DataSource.toDataSource("android.resource://com.selbeno.pocha/" + r)))
					sonidos.add(r);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		Activity1 a = empieza(4);
		juegaHasta(a, () -> turnoJugador(a));
		sonidos.clear();
		juegaCarta(a);
		// Playing a card loads only the echar sound and starts the player kept in mp.
		assertEquals(Arrays.asList(R.raw.echar), sonidos);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a.mp).getState());
		juegaHasta(a, () -> false);
		assertTrue(sonidos.contains(R.raw.baza));
	}
}
