package com.selbeno.pocha;

import static com.selbeno.pocha.Mesa.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-port-xhdpi")
public class ReglasTest {
	/**
	 * Suit numbers as the game uses them; 0 means no trump.
	 */
	static final int OROS = 1, COPAS = 2, ESPADAS = 3, BASTOS = 4;

	/** Puts cartas (palo, valor pairs) on the table and in the player's hand; answers cartavalida for each. */
	static int[] validas(Activity1 a, int triunfo, int[] mesa, int[] mano) {
		a.palotriunfo = triunfo;
		a.ncmes = mesa.length / 2;
		for (int i = 0; i < a.ncmes; i++)
			a.cartasm[i] = a.new tcarta(mesa[2 * i + 1], mesa[2 * i]);
		Activity1.tcarta[] cartas = new Activity1.tcarta[mano.length / 2];
		for (int i = 0; i < cartas.length; i++)
			cartas[i] = a.new tcarta(mano[2 * i + 1], mano[2 * i]);
		int[] r = new int[cartas.length];
		for (int i = 0; i < cartas.length; i++)
			r[i] = a.cartavalida(cartas, cartas.length, i);
		return r;
	}

	@Test
	public void cartavalidaPideSeguirElPaloSuperarYFallar() {
		Activity1 a = empieza(4);
		// the first card of a trick is free
		assertArrayEquals(new int[]{0, 0}, validas(a, OROS, new int[]{}, new int[]{BASTOS, 1, COPAS, 4}));
		// follow suit and beat the best card when one can (the 3 is above the king, the 2 the lowest)
		assertArrayEquals(new int[]{1, 0, 1, 0}, validas(a, OROS, new int[]{COPAS, 8, COPAS, 10},
				new int[]{COPAS, 2, COPAS, 3, BASTOS, 1, COPAS, 1}));
		// follow suit with any card of it when none beats
		assertArrayEquals(new int[]{0, 2}, validas(a, OROS, new int[]{COPAS, 1}, new int[]{COPAS, 4, BASTOS, 1}));
		// a trumped trick only asks to follow suit
		assertArrayEquals(new int[]{0, 0, 2}, validas(a, OROS, new int[]{COPAS, 5, OROS, 2},
				new int[]{COPAS, 4, COPAS, 6, BASTOS, 1}));
		// without the suit, trump
		assertArrayEquals(new int[]{3, 0}, validas(a, OROS, new int[]{COPAS, 5}, new int[]{BASTOS, 1, OROS, 4}));
		// without the suit, overtrump the trump on the table
		assertArrayEquals(new int[]{4, 4, 0}, validas(a, OROS, new int[]{COPAS, 5, OROS, 4},
				new int[]{BASTOS, 1, OROS, 2, OROS, 6}));
		// free play when the trump on the table can't be beaten, or with neither suit nor trump
		assertArrayEquals(new int[]{0, 0}, validas(a, OROS, new int[]{COPAS, 5, OROS, 6}, new int[]{BASTOS, 1, OROS, 2}));
		assertArrayEquals(new int[]{0, 0}, validas(a, 0, new int[]{COPAS, 5}, new int[]{BASTOS, 1, ESPADAS, 7}));
		// a trump lead must be beaten with a higher trump
		assertArrayEquals(new int[]{1, 0, 1}, validas(a, OROS, new int[]{OROS, 5}, new int[]{OROS, 4, OROS, 6, BASTOS, 1}));
	}

	/** Scores one hand through finalmano; answers what each player gained. */
	static int[] puntua(Activity1 a, int triunfo, int[] apuestas, int[] bazas) {
		a.palotriunfo = triunfo;
		int[] antes = new int[4];
		for (int l = 0; l < 4; l++) {
			// Previous column's total, so the answer is only this hand's gain.
			antes[l] = a.npunts > 0 ? a.puntos[l][a.npunts - 1] : 0;
			a.apuesta[l] = apuestas[l];
			a.bazas[l] = bazas[l];
		}
		// finalmano adds a column, moving npunts on by one.
		a.finalmano();
		int[] r = new int[4];
		for (int l = 0; l < 4; l++)
			r[l] = a.puntos[l][a.npunts - 1] - antes[l];
		return r;
	}

	@Test
	public void finalmanoPuntuaApuestasDoblesTriplesYPocha() {
		Activity1 a = empieza(4);
		// Five cards a hand against a pocha threshold of 5, so hands of 5 tricks below count as
		// pocha.
		a.ncarjug = 5;
		a.ncpocha = 5;
		// met bid 10 + 5 a trick, missed bid -5 a trick off, either way
		assertArrayEquals(new int[]{20, -10, 10, -5}, puntua(a, ESPADAS, new int[]{2, 3, 0, 0}, new int[]{2, 1, 0, 1}));
		// each hand's column carries the running total
		puntua(a, ESPADAS, new int[]{2, 3, 0, 0}, new int[]{2, 1, 0, 1});
		// Second identical hand: 20 + 20 = 40, -10 - 10 = -20.
		assertArrayEquals(new int[]{40, -20, 20, -10}, new int[]{a.puntos[0][1], a.puntos[1][1], a.puntos[2][1], a.puntos[3][1]});
		// doubled with copas trumps when doblecopas, not with another trump
		a.doblecopas = true;
		assertArrayEquals(new int[]{40, -20, 20, -10}, puntua(a, COPAS, new int[]{2, 3, 0, 0}, new int[]{2, 1, 0, 1}));
		assertArrayEquals(new int[]{20, -10, 10, -5}, puntua(a, OROS, new int[]{2, 3, 0, 0}, new int[]{2, 1, 0, 1}));
		// oros: tripled, but only doubled when doble oros is ticked too
		a.tripleoros = true;
		assertArrayEquals(new int[]{60, -30, 30, -15}, puntua(a, OROS, new int[]{2, 3, 0, 0}, new int[]{2, 1, 0, 1}));
		a.dobleoros = true;
		assertArrayEquals(new int[]{40, -20, 20, -10}, puntua(a, OROS, new int[]{2, 3, 0, 0}, new int[]{2, 1, 0, 1}));
		// pocha: every trick of a hand of PNcartas cards or more pays the base again
		a.doblecopas = a.dobleoros = a.tripleoros = false;
		// Bid 5 met pays 10 + 5·5 = 35, paid again for pocha: 70; met zero bids get 10.
		assertArrayEquals(new int[]{70, 10, 10, 10}, puntua(a, ESPADAS, new int[]{5, 0, 0, 0}, new int[]{5, 0, 0, 0}));
		assertEquals(a.getString(R.string.pocha), ShadowToast.getTextOfLatestToast());
		a.ncarjug = 4;
		// Four cards is under ncpocha 5: a plain 10 + 5·4 = 30, and the pocha record stays at the
		// earlier one.
		assertArrayEquals(new int[]{30, 10, 10, 10}, puntua(a, ESPADAS, new int[]{4, 0, 0, 0}, new int[]{4, 0, 0, 0}));
		assertEquals(1, prefs().getLong("Records_PochaJug", 0));
	}

	static Set<Integer> apuestasVisibles(Activity1 a) {
		Set<Integer> s = new HashSet<>();
		for (int k = 0; k <= 12; k++)
			if (a.b[k].getVisibility() == View.VISIBLE)
				s.add(k);
		return s;
	}

	@Test
	public void elUltimoEnApostarNoPuedeIgualarLasCartas() {
		opciones(R.id.pnormal);
		// the player bids last when the one after it leads: the bid that makes the sum 10 is not offered
		Activity1 a = empieza(4);
		// Deals again until seat 1 leads, up to 60 tries; the assert below fails if that never
		// happens.
		for (int i = 0; i < 60 && a.ordpri != 1; i++)
			a = empieza(4);
		assertEquals(1, a.ordpri);
		Set<Integer> esperadas = new HashSet<>();
		for (int k = 0; k <= 10; k++)
			if (a.apuesta[1] + a.apuesta[2] + a.apuesta[3] + k != 10)
				esperadas.add(k);
		assertEquals(esperadas, apuestasVisibles(a));
		// leading, it is offered every bid up to the cards
		for (int i = 0; i < 60 && a.ordpri != 0; i++)
			a = empieza(4);
		assertEquals(0, a.ordpri);
		// All eleven bids, 0 to 10, when the player leads.
		assertEquals(11, apuestasVisibles(a).size());

		// a computer bidding last moves off the bid that would make the sum the cards
		a.ncarjug = a.ncj[3];
		a.cmano[a.npunts] = a.ncarjug;
		Arrays.fill(a.apuesta, 0, 4, -1);
		int natural = a.recapuesta(3);
		// Chosen so seats 0 to 2 plus seat 3's unconstrained bid sum exactly to ncarjug.
		a.apuesta[0] = a.ncarjug - natural;
		a.apuesta[1] = 0;
		a.apuesta[2] = 0;
		int ultima = a.recapuesta(3);
		assertNotEquals(natural, ultima);
		assertTrue(ultima >= 0 && ultima <= a.ncj[3]);
	}

	@Test
	public void barajarDa40CartasO36SinDoses() {
		Activity1 a = empieza(4);
		for (int baraja : new int[]{40, 36}) {
			// Seat count makes the deal even: 40/4 = 10, 36/6 = 6.
			a.pbaraja = baraja;
			a.njugs = baraja == 40 ? 4 : 6;
			a.ncarjug = baraja / a.njugs;
			for (int i = 0; i < baraja; i++)
				a.carta[i] = a.new tcarta(0, 0);
			a.barajar();
			Set<Integer> vistas = new HashSet<>();
			for (int i = 0; i < baraja; i++) {
				Activity1.tcarta c = a.carta[i];
				assertTrue(c.palo >= 1 && c.palo <= 4 && c.valor >= 1 && c.valor <= 10);
				assertFalse(baraja == 36 && c.valor == 2);
				// palo·100 + valor keys each card uniquely, so the set size counts distinct cards.
				vistas.add(c.palo * 100 + c.valor);
			}
			assertEquals(baraja, vistas.size());
			assertEquals(a.carta[baraja - 1].palo, a.palotriunfo);
			for (int j = 0; j < a.njugs; j++)
				assertEquals(a.ncarjug, a.ncj[j]);
			assertEquals(baraja, a.ncartas);
		}
	}

	@Test
	public void laListaDeManosSaleDeLasOpciones() {
		// Four 1s, 2 up to 9, four 10s, 9 down to 2, four 1s: 28 hands, then -1.
		assertArrayEquals(new int[]{1, 1, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 10, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 1, 1, 1, -1},
				Arrays.copyOf(empieza(4).cmano, 29));
		opciones(R.id.pindias1, R.id.puna1, R.id.pdescendente2, R.id.psubastadas1, R.id.pmanooros1, R.id.psintriunfo1,
				R.id.pascendente2, R.id.puna2, R.id.pindias2, R.id.psubastadas2, R.id.pmanooros2, R.id.psintriunfo2);
		// With 3 players each special entry repeats three times, once per player.
		Activity1 a = empieza(3);
		assertEquals(36, a.pbaraja);
		assertArrayEquals(new int[]{-2, -2, -2, 1, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, -6, -6, -6, -5, -5, -5, -3, -3, -3,
				2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 1, -2, -2, -2, -6, -6, -6, -5, -5, -5, -3, -3, -3, -1}, Arrays.copyOf(a.cmano, 47));
		assertEquals(1, a.ncarjug);
		assertEquals(3, a.ncj[0] + a.ncj[1] + a.ncj[2]);
	}

	@Test
	public void lasOpcionesExcluyentesYElJuegoPorDefecto() {
		ActivityController<personalizar> c = Robolectric.buildActivity(personalizar.class).setup();
		personalizar p = c.get();
		int[][] pares = {{R.id.pdobleoros, R.id.ptripleoros}, {R.id.puna1, R.id.punas1}, {R.id.puna2, R.id.punas2}};
		assertFalse(p.findViewById(R.id.puna1).isEnabled());
		assertFalse(p.findViewById(R.id.puna2).isEnabled());
		// Ticking one box of a pair disables the other; the second is unticked first so the first
		// is enabled.
		for (int[] par : pares) {
			if (((CheckBox) p.findViewById(par[1])).isChecked())
				p.findViewById(par[1]).performClick();
			assertTrue(p.findViewById(par[0]).isEnabled());
			p.findViewById(par[0]).performClick();
			assertFalse(p.findViewById(par[1]).isEnabled());
			p.findViewById(par[0]).performClick();
			assertTrue(p.findViewById(par[1]).isEnabled());
		}
		for (int id : CASILLAS)
			if (((CheckBox) p.findViewById(id)).isChecked())
				p.findViewById(id).performClick();
		// With every box unticked, pausing stores the default game: these five on and PNcartas 5.
		c.pause();
		SharedPreferences s = prefs();
		for (String k : new String[]{"Punas1", "Pascendente", "Pnormal", "Pdescendente", "Punas2"})
			assertTrue(k, s.getBoolean(k, false));
		for (String k : new String[]{"Pindias1", "Puna1", "Psubastadas1", "Puna2", "Pdescendente2", "Ptripleoros"})
			assertFalse(k, s.getBoolean(k, true));
		assertEquals(5, s.getInt("PNcartas", 0));
	}

	/** Ends a game with these final scores through ganpar; answers the message shown. */
	static String acaba(int[] finales) {
		Activity1 a = empieza(4);
		// One scored column, so puntos[l][0] are the final totals.
		a.npunts = 1;
		for (int l = 0; l < 4; l++)
			a.puntos[l][0] = finales[l];
		a.ganpar(true);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void ganparGuardaGanadasPerdidasEmpatesYMejorPeor() {
		SharedPreferences s = prefs();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ganaspartida), acaba(new int[]{50, 20, 10, -5}));
		assertEquals(1, s.getLong("Records_Ganadas", 0));
		// A win adds 2 to the weighted count, a loss nothing, a tie 1: 2 + 0 + 1 = 3 below.
		assertEquals(2.0f, s.getFloat("Records_Ponderadas", 0), 0);
		assertEquals(2.0f, s.getFloat("RecordsS_Ponderadas", 0), 0);
		assertEquals(50, s.getLong("Records_Mejor", 0));

		// Seat 2 wins here with 60, named ORD1 in the message.
		assertEquals("Gana ORD1", acaba(new int[]{-20, 20, 60, -5}));
		assertEquals(1, s.getLong("Records_Perdidas", 0));
		assertEquals(-20, s.getLong("Records_Peor", 0));
		assertEquals(50, s.getLong("Records_Mejor", 0));

		// Seat 3 ties the player at 30; a tie counts as neither win nor loss.
		assertEquals("Empatas con ORD2", acaba(new int[]{30, 20, 10, 30}));
		assertEquals(1, s.getLong("Records_Ganadas", 0));
		assertEquals(1, s.getLong("Records_Perdidas", 0));
		assertEquals(3.0f, s.getFloat("Records_Ponderadas", 0), 0);
		assertEquals(3.0f, s.getFloat("RecordsS_Ponderadas", 0), 0);
		assertEquals(3, s.getLong("Records_Partidas", 0));
		assertEquals(3, s.getLong("RecordsP_Partidas", 0));
	}

	@Test
	public void lasManosEspecialesIndiasSinTriunfoOrosYSubastada() {
		opciones(R.id.pindias1);
		Activity1 a = empieza(4);
		assertEquals(1, a.ncarjug);
		// The player sees only the back of its own card while the others show face up, until it
		// bids.
		assertSame(a.rback, ((BitmapDrawable) a.Icartas[0][0].getDrawable()).getBitmap());
		assertNotSame(a.rback, ((BitmapDrawable) a.Icartas[1][0].getDrawable()).getBitmap());
		a.b[primeraApuestaVisible(a)].performClick();
		assertNotSame(a.rback, ((BitmapDrawable) a.Icartas[0][0].getDrawable()).getBitmap());

		opciones(R.id.psintriunfo1);
		a = empieza(4);
		assertEquals(0, a.palotriunfo);
		assertEquals(a.getString(R.string.notriunfo), ShadowToast.getTextOfLatestToast());

		opciones(R.id.pmanooros1);
		a = empieza(4);
		assertEquals(OROS, a.palotriunfo);
		assertEquals("Triunfa Oros", ShadowToast.getTextOfLatestToast());

		opciones(R.id.psubastadas1);
		a = empieza(4);
		assertEquals(0, a.palotriunfo);
		assertEquals(a.getString(R.string.subastada), ShadowToast.getTextOfLatestToast());
		// Bidding 10 wins the auction and asks for the suit; bpalos[3] gives suit 4.
		a.b[10].performClick();
		assertEquals(View.VISIBLE, a.bpalos[3].getVisibility());
		a.bpalos[3].performClick();
		assertEquals(BASTOS, a.palotriunfo);
		for (int j = 0; j < 4; j++)
			assertNotEquals(-1, a.apuesta[j]);
		espera(3000);
		assertTrue(a.ncmes > 0 || turnoJugador(a));

		// a computer after seat 1 wins the auction; the player's bid above its bid still lets
		// every seat before the winner bid once, and the winner's bid stands
		int ganador = 0;
		// ganador is the first seat from 1 that has bid after the player's 0; deals again until it
		// is 2 or 3.
		for (int i = 0; i < 60 && (ganador < 2 || ganador > 3); i++) {
			a = empieza(4);
			a.b[0].performClick();
			ganador = 1;
			while (ganador < 4 && a.apuesta[ganador] == -1)
				ganador++;
		}
		int subasta = a.apuesta[ganador], mayor = 12;
		// Highest bid offered, to outbid the auction winner.
		while (a.b[mayor].getVisibility() != View.VISIBLE)
			mayor--;
		a.b[mayor].performClick();
		assertEquals(subasta, a.apuesta[ganador]);
		for (int j = 0; j < 4; j++)
			assertNotEquals(-1, a.apuesta[j]);
	}
}
