/*
 * Builds five ribbons and drives them through the engine's frame stages. precalc creates the
 * shared Tools2D and the ribbons, and gives each ribbon two faders from 0 to one of its own
 * colours. vbi moves every ribbon. worker1 draws them into the second working buffer, while
 * worker3 clears the buffer due for reset. rotateBuffers5 then moves each buffer one place along
 * that chain.
 */
package abyss.parallelmultiverse.part08ribbons;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.Tools2D;

/**
 * Twisting ribbons sliding down the screen.
 */
public class PartRibbons extends APart {
	private Ribbon[] ribbons;

	public static void main(String[] args) {
		try {
			LunarEngine.initializeEngine();
			PartRibbons partRibbons=new PartRibbons();
			partRibbons.precalc();
			LunarEngine.setActivePart(partRibbons);
			LunarEngine.startEngine();
		} catch (Throwable throwable) {
			LunarEngine.throwableHandler(throwable);
		}
	}

	@Override
	public void precalc() {
		// Ribbon keeps one Tools2D for all ribbons, so it must exist before the first worker1.
		Ribbon.tools2d=new Tools2D();
		int[] colors1={0xcf7f0f,0x8faf5f,0x6f6f7f,0x8f4f0f,0xdfcf8f};
		int[] colors2={0x5f2f4f,0x0f3f2f,0x5f0f2f,0x4f4f2f,0xaf8f7f};
		// One ribbon per colour pair, so colors2 needs at least as many entries as colors1. For i
		// = 2 the arguments come to 960, 400, 60, 0.9, 4 and 5.
		ribbons=new Ribbon[colors1.length];
		// Ribbon indexes its faders up to 250, so each gets 251 colours.
		for (int i=0;i<ribbons.length;i++)
			ribbons[i]=new Ribbon(260+350*i,-200+300*i,30*i,
					new LordFader(0,colors1[i],251),new LordFader(0,colors2[i],251),
					0.5+0.2*i,2+i,3+i%3);
	}

	@Override
	public void vbi() {
		for (Ribbon ribbon:ribbons) ribbon.vbi();
	}

	@Override
	public void worker1() {
		// The buffers rotate every frame, so the shared Tools2D has to be pointed at the current
		// second working buffer before any ribbon draws.
		Ribbon.tools2d.screendataWorking=LunarEngine.screendataToWork2;
		for (Ribbon ribbon:ribbons) ribbon.render();
	}

	@Override
	public void worker3() {
		// rotateBuffers5 hands this cleared buffer on as screendataToWork3 and, one rotation
		// later, as screendataToWork2, so worker1 always draws on an empty buffer.
		Screen.screenClear(LunarEngine.screendataToReset,0);
	}

	@Override
	public void rotateBuffers() {
		rotateBuffers5();
	}
}
