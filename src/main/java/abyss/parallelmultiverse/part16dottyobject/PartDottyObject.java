/*
 * Builds and animates two wireframe objects: a stack of 21 colored circles joined into a tube, and
 * a three-circle ring whose middle circle gets spokes to extra points of radius 350. precalc
 * creates every point, edge and 256-entry color ramp, then copies the tube's rotation and focus
 * settings to the ring. It must run before initialize, which uses the Sinatra and Tools2D that
 * precalc creates. vbi advances rotation, slides the ring along z by the change in Sinatra's
 * value, moves xOffset toward xDestination and shrinks focus while fadeOut is set. worker3 renders
 * both objects into the buffer chosen by renderBuffer, and worker2 clears the reset buffer.
 */
package abyss.parallelmultiverse.part16dottyobject;

import abyss.lunarengine.APart;
import abyss.lunarengine.LunarEngine;
import abyss.lunarengine.Screen;
import abyss.lunarengine.gfx.LordFader;
import abyss.lunarengine.gfx.PolarBear;
import abyss.lunarengine.gfx.Tools2D;
import abyss.lunarengine.sinatra.Sinatra;

public class PartDottyObject extends  APart
	{
  /**
   * 0 skips rendering, 2 and 3 pick a work buffer, and any other value keeps the previous one;
   * initialize sets 3.
   */
  public int renderBuffer; 
  public boolean fadeOut; 
  /**
   * Horizontal position passed to both renders; volatile, so each read sees the latest write, and
   * vbi lowers it by 5 per tick while it is above xDestination.
   */
  private volatile int xOffset;
  /**
   * Copied from xOffset at construction, so it starts at 0 unless a caller sets it.
   */
  public int xDestination = xOffset;

  // functions
  private Tools2D tools2D;

  private Lineobject3DDottyLine lineobject3D = new Lineobject3DDottyLine();
  private Lineobject3D          lineobject3DRing = new Lineobject3D();
  
  private int angleStep = 15;
  /**
   * 24 for a step of 15. addCircle yields the same count only when angleStep divides 360 (a step
   * of 7 gives 51 here but 52 points), and all index arithmetic in precalc depends on the two
   * matching.
   */
  private int pointsPerCircle = 360 / angleStep;     // points on each circle
  /**
   * Must equal the number of addCircle calls made for lineobject3D in precalc.
   */
  private int circles = 21;

  private int circlesRing = 3;
  private int ringPosZ;

  private Sinatra sinatra;
  /**
   * Sinatra value from the previous tick, so vbi moves the ring by the difference rather than by
   * the absolute value.
   */
  private int lastValue;
  
  
  public static void main (String[] args)
		{
    try
      {
      LunarEngine.initializeEngine();
      PartDottyObject partDottyObject = new PartDottyObject();
      // precalc must come first because initialize uses its Sinatra and Tools2D; xOffset is
      // overridden after initialize, so a standalone run starts centred instead of sliding in.
      partDottyObject.precalc();
      partDottyObject.initialize();
      partDottyObject.xDestination = Screen.screenCenterX;
      partDottyObject.xOffset = Screen.screenCenterX;
      LunarEngine.setActivePart(partDottyObject);
      LunarEngine.startEngine();
      }
    catch (Throwable throwable)
      {
      LunarEngine.throwableHandler(throwable);
      }
		}


	@Override
  public void precalc()
    {
    // functions
    sinatra = Sinatra.getInstance(new double[]{360.0, 1.0,800.0, 1.0,90, 450.0});
    tools2D = new Tools2D();
    
    // Pairs sharing a z, such as -170 at radii 50 and 30, become flat rims once neighbouring
    // circles are joined.
    addCircle(50.0, -200, lineobject3D);
    addCircle(50.0, -170, lineobject3D);
    addCircle(30.0, -170, lineobject3D);
    addCircle(30.0, -120, lineobject3D);
    addCircle(50.0, -120, lineobject3D);
    addCircle(50.0, -90, lineobject3D);
    addCircle(100.0, -90, lineobject3D);
    addCircle(100.0, -60, lineobject3D);
    addCircle(30.0, -60, lineobject3D);
    addCircle(30.0, -10, lineobject3D);
    addCircle(200.0, -10, lineobject3D);
    addCircle(200.0, 20, lineobject3D);
    addCircle(70.0, 20, lineobject3D);
    addCircle(70.0, 50, lineobject3D);
    addCircle(200.0, 100, lineobject3D);
    addCircle(200.0, 120, lineobject3D);
    addCircle(30.0, 140, lineobject3D);
    addCircle(30.0, 170, lineobject3D);
    addCircle(150.0, 190, lineobject3D);
    addCircle(30.0, 200, lineobject3D);
    addCircle(30.0, 230, lineobject3D);

    
    ringPosZ = -690;
    
 
    // Ring circles take indexes 0-23, 24-47 and 48-71; the middle one is the widest at 300 * 1.5 =
    // 450.
    addCircle(280.0, -250, lineobject3DRing);
    addCircle(300.0, -230, lineobject3DRing);
    addCircle(280.0, -210, lineobject3DRing);
    
    int [] colors = new int[]{0xb7700d, 0xcf7f0f, 0xb7700d, 0x84a258, 0x8faf5f, 0x84a258, 0x656574, 0x6f6f7f, 0x656574, 0x6c3c0b, 0x8f4f0f, 0x6c3c0b, 0xc8ba80,0xdfcf8f, 0xc8ba80};
    
    int numberOfColors = colors.length;
    // One ramp per color: entries 0-127 come from a 158-step fade from 0 to the color, starting at
    // its entry 30, and entries 128-255 come from the first 128 steps of a 240-step fade from the
    // color to white.
    int[][] fadedColors = new int[numberOfColors][256];

    for (int i = 0; i < numberOfColors; i++)
      {
      int color = colors[i];
      LordFader fader = new LordFader(0, color, 158);
      
      for (int j = 0; j < 128; j++)
        {
        fadedColors[i][j] = fader.colors[j+30];
        }
      
      fader = new LordFader(color, 0xFFFFFF, 240);
      
      for (int j = 0; j < 128; j++)
        {
        fadedColors[i][j+128] = fader.colors[j];
        }
      }

    
    // Same two-part ramp for the ring edges; the braces below only open a block.
    int colorRing = 0x9BACC3;
    int[] fadedColorsRing = new int[256];
    LordFader fader = new LordFader(0, colorRing, 158);
      {
      for (int j = 0; j < 128; j++)
        {
        fadedColorsRing[j] = fader.colors[j+30];
        }
      
      fader = new LordFader(colorRing, 0xFFFFFF, 240);
      
      for (int j = 0; j < 128; j++)
        {
        fadedColorsRing[j+128] = fader.colors[j];
        }
      }
    
    
    // Second ramp, used only for the spokes added to the middle ring circle.
    int[] fadedColorsRing2 = new int[256];
      
      colorRing = 0x99ffff;
      fader = new LordFader(0, colorRing, 158);
      
      for (int j = 0; j < 128; j++)
        {
        fadedColorsRing2[j] = fader.colors[j+30];
        }
      
      fader = new LordFader(colorRing, 0xFFFFFF, 240);
      
      for (int j = 0; j < 128; j++)
        {
        fadedColorsRing2[j+128] = fader.colors[j];
        }
    

    int colorIndex = 0;
    int index = 0;
    // Circle j owns points j*24 to j*24+23 and gets 23 edges to each next point plus one closing
    // edge, e.g. 0-1 … 22-23, then 23-0; ramps cycle mod 15, so circle 15 reuses ramp 0.
    for (int j = 0; j < circles; j++)
      {
      int i = index;
      for (; i < index + pointsPerCircle-1; i++)
        {
        lineobject3D.addLine(new Line(i, i + 1, fadedColors[colorIndex]));
        }
      
      lineobject3D.addLine(new Line(i, index, fadedColors[colorIndex]));
      index += pointsPerCircle;
      colorIndex++;
      colorIndex %= numberOfColors;
      }

    
    index = 0;
    for (int j = 0; j < circlesRing; j++)
      {
      int i = index;
      for (; i < index + pointsPerCircle-1; i++)
        {
        lineobject3DRing.addLine(new Line(i, i + 1, fadedColorsRing));
        }
      
      lineobject3DRing.addLine(new Line(i, index, fadedColorsRing));
      index += pointsPerCircle;
      }
    

    colorIndex = 0;
    index = 0;
    // Joins each point to the same angle on the next circle (i to i+24); only circles-1 passes
    // run, so the last circle's points 480-503 are only edge targets.
    for (int j = 0; j < circles-1; j++)
      {
      for (int i = index; i < index + pointsPerCircle; i++)
        {
        lineobject3D.addLine(new Line(i, i + pointsPerCircle, fadedColors[colorIndex]));
        }
      
      index += pointsPerCircle;
      colorIndex++;
      colorIndex %= numberOfColors;
      }

    
    index = 0;
    for (int j = 0; j < circlesRing-1; j++)
      {
      int i = index;
      for (; i < index + pointsPerCircle; i++)
        {
        lineobject3DRing.addLine(new Line(i, i + pointsPerCircle, fadedColorsRing));
        }
      
      // For the middle circle (points 24-47) one new point per vertex is added at the source
      // point's sz, with an edge in the second ramp; addPoint returns the new index, starting at
      // 72, and alpha steps 360/24 = 15, as in addCircle.
      if(j==1)
        {
        int radius = 450;
        int alpha = 0;
        for (i = index; i < index + pointsPerCircle; i++)
          {
         
          LinePoint3D point = lineobject3DRing.getPoint(i);
          
          int x = PolarBear.calcXint(radius - 100, alpha);
          int y = PolarBear.calcYint(radius - 100, alpha);

          int indexPoint = lineobject3DRing.addPoint(new LinePoint3D(x, y, point.sz));

          lineobject3DRing.addLine(new Line(i, indexPoint, fadedColorsRing2));
          alpha+=360/pointsPerCircle;
          }
        }
      
      index += pointsPerCircle;
      }
    
    
    // create arrays
    lineobject3D.createArrays();
    // Tube spin and perspective; the ring copies every value below so both turn and fade together.
    lineobject3D.turnAlpha = 0.4;
    lineobject3D.turnBeta  = 0.3;
    lineobject3D.turnGamma = 0.3;
    lineobject3D.beta = 90.0;
    lineobject3D.focus1 = 800;
    lineobject3D.focus2 = 1000;

    
    // create arrays
    lineobject3DRing.createArrays();
    lineobject3DRing.turnAlpha = lineobject3D.turnAlpha; 
    lineobject3DRing.turnBeta = lineobject3D.turnBeta;
    lineobject3DRing.turnGamma =  lineobject3D.turnGamma;
    lineobject3DRing.beta = lineobject3D.beta;
    lineobject3DRing.focus1 = lineobject3D.focus1;
    lineobject3DRing.focus2 = lineobject3D.focus2;
    }
    

	private void addCircle(double radius, int z, Lineobject3D lineobject3D)
  	{
    // e.g. addCircle(50, -200) gives radius 75 at z -600, and its 15-degree point is (72, 19)
    // because the int cast truncates 72.44 and 19.41.
    z*=3;
    radius = radius * 1.5;
    
    for (double a = 0.0; a < 360.0; a += angleStep)
			{
			// degrees to radians
			int x = (int)(radius * Math.cos(Math.toRadians(a)));
			int y = (int)(radius * Math.sin(Math.toRadians(a)));
			
			lineobject3D.addPoint(new LinePoint3D(x, y, z));
			}
  	}
	
  
	@Override
  public void initialize()
    {
    // Starts 750 past the screen width, and vbi slides it in by 5 per tick.
    xOffset = Screen.screenSizeX+750;

    tools2D.lightningLineParts = 10;
    renderBuffer = 3;
    sinatra.setIndex(180);
    // Seeds lastValue, so the first vbi shifts the ring only by the change from this value.
    lastValue = sinatra.getNextValue(0);
    }
  

  @Override
  public void vbi()
    {
    lineobject3D.rotateVBI();
    lineobject3DRing.rotateVBI();
    
    ringPosZ = sinatra.getNextValue(1);
    for (int i = 0; i < lineobject3DRing.points.length; i++)
      {
      // Subtraction binds tighter than <<, so the shift is (ringPosZ - lastValue) << 12; a change
      // of 3 moves every ring point by 12288 in sz.
      lineobject3DRing.points[i].sz+=ringPosZ-lastValue<<12;
      }
    
    lastValue = ringPosZ;
    
    if(xOffset>xDestination)
      {
      // Stops at the first value not above xDestination, which can be up to 4 below it.
      xOffset -= 5;
      }
    
    // From 800, 99 ticks of 8 bring focus1 to 8, the first value not above 10.
    if(fadeOut && lineobject3D.focus1>10)
      {
      lineobject3D.focus1 -= 8;
      lineobject3DRing.focus1 -= 8;
      }
    
    }


  @Override
  public void worker3()
    {
    // select screenbuffer
    switch (renderBuffer)
      {
      case 0: return;
      case 2: tools2D.screendataWorking = LunarEngine.screendataToWork2; break;
      case 3: tools2D.screendataWorking = LunarEngine.screendataToWork3; break;
      default: break;
      }
  
    lineobject3D.rotateCALC();
    // Only the tube's render receives ringPosZ.
    lineobject3D.render(tools2D, xOffset, ringPosZ);

    
    lineobject3DRing.rotateCALC();
    // Set just before the ring render and never reset, so later tube renders also see 15 and the
    // value 10 from initialize holds only for the first frame.
    tools2D.lightningLineParts = 15;
    tools2D.rnd = 20;
    lineobject3DRing.render(tools2D, xOffset);
    }


  @Override
  public void worker2()
    {
    // Fills the whole reset buffer with 0 each frame.
    Screen.screenClear(LunarEngine.screendataToReset, 0);
    }


  @Override
  public void rotateBuffers()
    {
    rotateBuffers5();
    }  
  }
