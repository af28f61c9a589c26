/*
 * Draws one ribbon: a spine of 250 samples turned by angle and placed at offsetX/offsetY, with a
 * line across it at each sample whose half-length and colour come from the ribbon's own sine
 * cursor. vbi advances the cursor, angle and vertical drift each frame, and render draws that
 * state through the static tools2d, which must be set before the first render. The static flags
 * fadeout and switchToDottyMode reach each ribbon only when it next passes offsetY 1200.
 */
package abyss.parallelmultiverse.part08ribbons;

import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.PolarBear;
import abyss.lunarengine.gfx.Tools2D;
import abyss.lunarengine.sinatra.Sinatra;

public class Ribbon {
	public static Tools2D tools2d;
	private static final int SHIFT=12;
	private Sinatra sinusRibbonY2;
	private int offsetX;
	public int offsetY;
	private double angle;
	private static final int RADIUS=250;
	private LordFader fader1,fader2;
	private double alphaDelta;
	private int deltaSinus;
	public int deltaY;
	public boolean enabled;
	public static boolean fadeout=false;
	public static Sinatra sinatra=
		Sinatra.getInstance(new double[]{720,1,25,0.5,0,360});
	private int rendermethod=1;
	public static boolean switchToDottyMode=false;

	public Ribbon(int offsetX,int offsetY,
			double angle,
			LordFader fader1,LordFader fader2,
			double alphaDelta,
			int deltaSinus,int deltaY) {
		this.offsetX=offsetX;
		this.offsetY=offsetY;
		this.angle=angle;
		this.fader1=fader1;
		this.fader2=fader2;
		this.alphaDelta=alphaDelta;
		this.deltaSinus=deltaSinus;
		this.deltaY=deltaY;
		// normalnie nie powinno sa tu rzeczy tworzone :
		enabled=true;
		// Each ribbon clones the shared template so its cursor moves on its own; the extra move of
		// 50 puts it out of step with the template.
		sinusRibbonY2=sinatra.clone();
		sinusRibbonY2.move(50);
	}
	
	public void vbi() {
		sinusRibbonY2.move(deltaSinus);
		angle+=alphaDelta;
		offsetY+=deltaY;
		// Past 1200 the ribbon is either retired for good when fadeout is set or moved up by 1600,
		// e.g. 1203 becomes -397.
		if (offsetY>1200) {
			if (fadeout) enabled=false;else {
				// wrap the ribbon back above the top edge
				offsetY-=1600;
				if (switchToDottyMode) rendermethod=2;
			}
		}
	}
	
	public void render() {
		if (!enabled) return;
		sinusRibbonY2.beginRender();
		sinusRibbonY2.getNextValue(150);
		int x1,y1,x2,y2,dx,dy,x,y,deltay,d,c,x3;
		// obliczanie wspolzednych START :
		x1=PolarBear.calcXint(-RADIUS/2,angle);y1=PolarBear.calcYint(-RADIUS/2,angle);
		x2=PolarBear.calcXint(+RADIUS/2,angle);y2=PolarBear.calcYint(+RADIUS/2,angle);
		// Per-sample step along the spine in 1/4096 units: the end-to-end vector divided by the
		// 250 samples, keeping the fraction that plain integer division would lose.
		dx=((x2-x1)<<SHIFT)/RADIUS;dy=((y2-y1)<<SHIFT)/RADIUS;
		x=-dx*(RADIUS/2);y=-dy*(RADIUS/2);
		// obliczanie wspolzednych END.
		double alpha=(angle+90)*(Math.PI/180);
		int length=0;
		
		int index;
		if (rendermethod==1) {
			for (int i=0;i<RADIUS;i++) {
				deltay=sinusRibbonY2.getNextDeltaValue(1);
				// The colour index is ten times the sine value: positive values pick fader1, zero
				// and negative pick fader2 with the sign flipped, e.g. 3 gives fader1.colors[30]
				// and -2 gives fader2.colors[20].
				index=deltay*250/25;
				if (deltay>0) tools2d.pixel=fader1.colors[index];
				else tools2d.pixel=fader2.colors[-index];
				length=deltay;
				d=(int)(Math.cos(alpha)*length);
				// Adding half a unit before the shift rounds the fixed-point position to the
				// nearest pixel instead of truncating it.
				x3=x+(1<<(SHIFT-1));x3>>=SHIFT;x1=x3-d;x2=x3+d;
				d=(int)(Math.sin(alpha)*length);
				c=y+(1<<(SHIFT-1));c>>=SHIFT;y1=c-d;y2=c+d;
				if ((x1==x2)&&(y1==y2)) x2++;
				tools2d.lineClipBold(x1+offsetX,y1+offsetY,x2+offsetX,y2+offsetY);
				x+=dx;
				y+=dy; 
			}
		} else {
			// The step is tripled so only every third sample is drawn, 84 lines for i = 0, 3, ...,
			// 249, with the cursor also advanced by 3 each time.
			dx+=dx+dx;dy+=dy+dy;
			for (int i=0;i<RADIUS;i+=3) {
				deltay=sinusRibbonY2.getNextDeltaValue(3);
				index=deltay*250/25;
				if (deltay>0) tools2d.pixel=fader1.colors[index];
				else tools2d.pixel=fader2.colors[-index];
				length=deltay;
				d=(int)(Math.cos(alpha)*length);
				x3=x+(1<<(SHIFT-1));x3>>=SHIFT;x1=x3-d;x2=x3+d;
				d=(int)(Math.sin(alpha)*length);
				c=y+(1<<(SHIFT-1));c>>=SHIFT;y1=c-d;y2=c+d;
				if ((x1==x2)&&(y1==y2)) x2++;
				tools2d.dottyLine(x1+offsetX,y1+offsetY,x2+offsetX,y2+offsetY);
				x+=dx;
				y+=dy; 
			}
		}
		
	}

}
