/*
 * Runs a whole street-racing game on one full-screen canvas: intro screens, a soft-key main menu,
 * the betting and shop dialogues between races, and the race itself, with saved progress and top
 * scores kept in record stores. A background thread calls repaint roughly every 100 ms. paint
 * dispatches on stateR (1 logo, 2 splash, 3 menu, 5/6 game setup, 7-10 menu pages, anything else
 * the race), and renderFrame dispatches on racing and then on statecode. Key handlers mostly
 * change these state fields and counters, and the next paint draws the result. createRoad and
 * createRivals build the race objects, resetValues puts them back at their start positions, and
 * renderFrame moves and draws them each frame.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

	public class RacerCanvas extends FullCanvas implements Runnable 
	{
		
		String s="";
		/**
		 * Main menu labels. mainMenu swaps slot 0 between an empty string and "Resume"; empty
		 * slots are skipped when drawn, and slot 0 can only be selected while paused. The indices
		 * must match the cases of advanceMenu.
		 */
		private String menuItems[]=
		{
			"",
			"New Game",
			"Load Game",
			"Instructions",
			"High Score",
			"Settings",
			"About Us",
		};
		/**
		 * x position of each menu label, set once in the constructor to centre the text in the
		 * 8-pixel bitmap font. Slot 0 is computed for "Resume", the only text it ever draws.
		 */
		private static int X[]=new int[7];
		/**
		 * Start positions as (x, y) pairs: bonuses[i] starts at (bonusStarts[2i], bonusStarts[2i+1]).
		 * resetValues reads the same pairs.
		 */
		public static int bonusStarts[]= {196,50,196,80,196,110};
		/**
		 * Start positions for smallHazards and largeHazards; createRivals and resetValues must use the
		 * same entries.
		 */
		public int hazardStarts[]={50,65, 80, 95, 110,196};
		/**
		 * Start positions for the three blockers, x from blockerStarts[7]; createRivals and resetValues must
		 * agree.
		 */
		public int blockerStarts[]={40, 50, 60, 70, 80, 90, 100,196};
		/**
		 * Damage points of the current race. It is zeroed when a race starts and billed at $50 a
		 * point in the repair step.
		 */
		public static int attach_damage = 0;
		/**
		 * Draw orders used when the car overlaps a blocker: renderFrame reads 1 or 2 for
		 * bigVehicle, 3 or 4 for smallVehicle and 5 or 6 for roadStone, and any other value draws
		 * the car first.
		 */
		public int bigVehicleOrder = 0;
		public int smallVehicleOrder = 0;
		public int roadBlockOrder = 0;
		/**
		 * Top-level screen read by paint and keyPressed: 1 logo, 2 splash, 3 main menu, 4 resume,
		 * 5 and 6 new or load setup, 7 instructions, 8 sound settings, 9 high scores, 10 about.
		 * -1, or any other value, selects the race and its message screens.
		 */
		int stateR = -1;
		/**
		 * Selected main-menu entry. 0 is Resume, which handleMenuKey lets the cursor reach only
		 * while paused.
		 */
		private static int menuIndex = 1;
		NitroRacers midlet = null;
		/**
		 * Scenery that scrolls throughout a race. releaseScenery drops these three arrays after a
		 * race, and createRoad rebuilds them when the next race starts.
		 */
		Obstacle roadMarkings[]=null;
		Obstacle nearRoadside[]=null;
		Obstacle farRoadside[]=null;
		/**
		 * Objects that renderFrame wakes at random during a race, each paired with an active flag.
		 * hazardActive entries 0-1 belong to smallHazards and entries 2-3 to largeHazards.
		 */
		Obstacle bonuses[]=null;
		Obstacle smallHazards[]=null;
		Obstacle largeHazards[]=null;
		/**
		 * The three blockers, at index 0 (bigVehicle), 1 (smallVehicle) and 2 (roadStone) in
		 * blockerActive and in the flags of drawBlockers.
		 */
		Obstacle2 bigVehicle=null;
		Obstacle2 smallVehicle=null;
		Obstacle2 roadStone=null;
		/**
		 * The player's car, rebuilt by handleMenuKey for each new or loaded game.
		 */
		Car carObst=null;
		Missile mf=null;
		public boolean bonusActive[]=null;
		public boolean hazardActive[]=null;
		public boolean blockerActive[]=null;
		public Random random=new Random();
		public static Image elementsImage=null;
		private static Image splashImage=null;
		private static Image menuPanelImage=null;	
		private static Image ladyFlagImage=null;	
		private static Image bettingBoyImage=null;	
		private static Image nextCarImage=null;
		private static Image fontImage=null;	
		/**
		 * Off-screen buffer that race frames are drawn into, with graphics as its drawing context.
		 * renderFrame creates both on first use.
		 */
		private static Image offScreen=null;
		private static Image statusScreen=null;	
		private static Image loseImage=null;	
		private static Image winImage=null;	
		private static Image youImage=null;	
		private static Image roadImage=null;	
		private Graphics graphics=null;	
		/**
		 * Set to null by playLevel, playGame, loseRace and winRace. handleKey starts a new thread
		 * when a race begins.
		 */
		public Thread repaintThread=null;
		/**
		 * Start of the current timed interval: the logo and splash timers, then the race clock
		 * from the moment the start flag drops.
		 */
		private long intialTime=0;
		private long lastTime=0;
		private long remain_time=0;
		/**
		 * Seconds allowed for the race, set by setLev from the level.
		 */
		private long timer_TLimit=0;
		/**
		 * Time the pause menu opened, or -1 when it was opened from the bet screen.
		 */
		private long pauseTime=0;
		private long resumeTime=0;
		/**
		 * Whole seconds spent paused. renderFrame adds them back to the remaining time.
		 */
		private long pausedSeconds=0;
		/**
		 * Bet per level in thousands: level n stakes levelBets[n-1]*1000, from 5000 at level 1 to
		 * 100000 at level 10. The values must stay within byte range (up to 127).
		 */
		public static byte levelBets[]={5,7,9,12,15,20,35,50,75,100};
		/**
		 * Stretch count for the level, set in renderFrame. The race ends once stretchCount passes
		 * it, so the race runs cycle+1 stretches.
		 */
		byte cycle=3;
		byte stretchCount=0;
		/**
		 * Brake presses this race. Each is billed at $100, and the count is reset after the repair
		 * step.
		 */
		private int brakesCount=0;
		/**
		 * Nitro packs held. They are bought at $300 each, one is used per boost, and resetValues
		 * zeroes the count after every race.
		 */
		private int nostroCount=0;
		private int nitroTimer=0;
		/**
		 * Missiles held, bought at $1000 each and zeroed by resetValues like the nitro packs.
		 */
		private int mfCount=0;
		/**
		 * Speed before a nitro boost, restored when the boost ends.
		 */
		private int exitSpeed=0;
		private int small=0;
		private int test1=0;
		/**
		 * Car start position, shared by initPlayer, handleMenuKey and the flag placement.
		 */
		private int endX=0;
		private int endY=0;
		/**
		 * Distance into the current stretch. Each frame adds speed, and a total over 1000 starts
		 * the next stretch.
		 */
		private int distance=0;
		/**
		 * Anchor of the finish stripes, scrolled diagonally once finishLineOn is set.
		 */
		private int finishX=0;
		private int finishY=0;
		/**
		 * Position of the start-flag sprite. -100 marks the sprite as gone.
		 */
		private int flagX=0;
		private int flagY=0;
		/**
		 * False when the players could not be created. The sound setting then stays off.
		 */
		private static boolean soundSupported=true;
		private boolean soundStatus=true;
		/**
		 * True after a win. The repair step then goes to the nitro shop instead of checking
		 * whether cash covers a stake.
		 */
		private boolean raceWon=false;
		private boolean nitroOn=false;
		private boolean reGame=true;
		/**
		 * Set when the last stretch is passed. The same frame turns it into a win after drawing.
		 */
		private boolean finishReached=false;
		/**
		 * True after a finished race, so the repair bill leaves out the flat $5000.
		 */
		private boolean raceFinished=false;
		/**
		 * True once the start flag has dropped and the race clock runs. The time-out check waits
		 * for it.
		 */
		private boolean flagUp=false;
		/**
		 * True while the flag sprite scrolls away after the start.
		 */
		private boolean bannerUp=false;
		/**
		 * True during the start-flag sequence. Steering, speed, nitro and missile keys are refused
		 * until it clears.
		 */
		private boolean flagIsOut=false;
		/**
		 * nearFinish stops new objects from spawning close to the end, and finishLineOn makes the
		 * finish stripes scroll in.
		 */
		private boolean finishLineOn=false;
		private boolean nearFinish=false;
		public boolean missileHit=false;
		/**
		 * Set when the car overlaps a blocker, so the frame uses the matching draw order.
		 * renderFrame clears each flag after reading it.
		 */
		public boolean bigVehicleOverlap=false;
		public boolean smallVehicleOverlap=false;
		public boolean roadBlock=false;
		public boolean racing=false;
		public boolean explosionOver=false;
		/**
		 * While true, the steering keys set zero steps and the car does not change lane.
		 */
		public boolean steerLocked=false;
		public boolean paused=false;
		/**
		 * Car model from 1 to 4. Each purchase raises it by one.
		 */
		public int carSelected=1;
		public int cash=0;
		/**
		 * Current level from 1 to 10. It indexes levelBets and selects the time limit and the
		 * stretch count.
		 */
		public int difficulty1=1;
		/**
		 * Speed in even steps from 0 to 12, or 18 while nitro is on.
		 */
		public int speed=0;
		/**
		 * Frame counter shared by the start-flag animation and the accident delay.
		 */
		public int frameCount=0;
		/**
		 * Non-zero while a crash plays out. Values 1-4 end the race ten frames later, and any
		 * non-zero value blocks missile launches.
		 */
		public int accidentState=0;
		/**
		 * Per-frame steering offsets, applied for steerFrames frames.
		 */
		public int stepX=0;
		public int stepY=0;
		public int steerFrames=0;
		/**
		 * Message screen or dialogue that drawVariousMessages shows between races; 0 while racing.
		 */
		public int statecode=-1;
		public int screenWidth=0;
		public int screenHeight=0;
		public int missileOffsetX=0;
		public int missileOffsetY=0;
		/**
		 * Five MIDI players built in audioObjects. Index 0 is the start tune, 1 accident, 2 cross
		 * line, 3 points and 4 small obstacles.
		 */
		Player PLAYER[]=new Player[5];
		int soundAvailable=-1;
		/**
		 * Store opened by openRecords and used by readScores and writeScores until closeRecords.
		 * Only one store is open at a time.
		 */
		RecordStore recStore=null;
		
		// constructor called when midlet calls the open Canvas resource
		RacerCanvas(NitroRacers midlet)
		{
			int ix11=0;
			try
			{
				this.midlet=midlet;
				// Without players, sound stays off and the settings screen cannot turn it on.
				if(!audioObjects())
				{
					soundSupported = false;  
					soundStatus = false;
				}
				screenWidth=getWidth();
				screenHeight=getHeight();
				// The scenery and random objects exist before the first race, so resetValues can
				// place them.
				createRoad();
				createRivals();
				// Half the screen width minus four pixels per character, half the label's width in
				// the 8-pixel font. For example, "New Game" (8 characters) on a 176-pixel canvas
				// starts at 88 - 32 = 56.
				for(ix11=1;ix11<menuItems.length;ix11++)
					X[ix11]=(screenWidth/2)-(menuItems[ix11].length()*4);
				X[0]=(screenWidth/2)-("Resume".length()*4);
				stateR=1;
				// loadImage also sets splashImage to the logo picture, which the first paint case
				// shows.
				loadImage();
				// The logo timer starts after the images load, so loading time does not shorten
				// the two seconds.
				intialTime=System.currentTimeMillis();
				// The finish stripes start 20 pixels past the right edge, at the same point where
				// the road markings start.
				finishX=screenWidth+20;
				finishY=screenHeight/2-10;
				// This thread drives the logo and splash timeouts, because paint advances stateR
				// only when it runs.
				repaintThread=new Thread(this);
				repaintThread.start();
			}
			catch(Exception e)
			{
				
			}
		}
		
		
		/**
		 * loadSplash
		 * It gives us the ok status.
		 * @return ok - boolean
		 */
		protected boolean loadSplash()
		{
			// Loads the splash picture only when splashImage is null, which it is after the splash
			// screen ends, and restarts the interval timer when it does. It returns false if the
			// picture cannot be loaded, and mainMenu then puts a 1x1 image in its place.
			boolean ok=true;
			try
			{
				if(splashImage==null)//creates the splash image once
				{
					try
					{
						splashImage=Image.createImage("/SplashScreen.png");
					}
					catch(Exception e)
					{
						ok=false;
						
					}
					intialTime=System.currentTimeMillis();
				}
			}
			catch(Exception e)
			{
				ok=false;
				
			}
			return ok;
		}
		
		/**
		 * audioObjects
		 * It gives us the ok status.
		 * @return ok - boolean
		 */
		public boolean audioObjects()
		{
			boolean ok=true;
			try
			{
				String audioType="audio/midi";//type of the audio clips, here it is midi
				// Indexes 0-4 are the values audioPlay receives. A failure on any file leaves the
				// later slots null and returns false.
				PLAYER[0]=Manager.createPlayer(getClass().getResourceAsStream("/GameStart.mid"),audioType);
				PLAYER[1]=Manager.createPlayer(getClass().getResourceAsStream("/Accident.mid"),audioType);
				PLAYER[2]=Manager.createPlayer(getClass().getResourceAsStream("/CrossLine.mid"),audioType);
				PLAYER[3]=Manager.createPlayer(getClass().getResourceAsStream("/Points.mid"),audioType);
				PLAYER[4]=Manager.createPlayer(getClass().getResourceAsStream("/SmallObstacles.mid"),audioType);
				audioType=null;
				System.gc();
			}
			catch(Exception e)
			{
				ok=false;
				
			}
			return ok;
		}
		
		/**
		 * paint
		 * @param graphics - Graphics
		 */
		public void paint(Graphics graphics)
		{
			// Set when the logo or splash resource is missing, so a text caption is drawn in its
			// place.
			boolean btt=false;
			try
			{
				switch(stateR)
				{
					case 1:  //logo screen
					graphics.setColor(0xffffff);  //white background
					graphics.fillRect(0,0,screenWidth,screenHeight);
					if(splashImage==null)
					{
						try
						{
							splashImage=Image.createImage("/Logo.png");
							intialTime=System.currentTimeMillis();
						}
						catch(Exception _ex)
						{
							// A 1x1 placeholder keeps the drawImage call below valid when the
							// resource is missing.
							splashImage=Image.createImage(1,1);
							btt=true; 
						}
					}
					graphics.drawImage(splashImage,(screenWidth-(splashImage.getWidth()))/2,(screenHeight-(splashImage.getHeight()))/2,Graphics.TOP|Graphics.LEFT);
					if(btt)
					{
						graphics.setColor(0x000000);
						graphics.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
						drawCenteredText("Pixel Forge", screenHeight/2-10,graphics, 0);
						drawCenteredText("Presents....", screenHeight/2+10,graphics, 0);
						graphics.drawString("Loading...",screenWidth-60,screenHeight-20,0);
					}
					lastTime=System.currentTimeMillis();
					if((lastTime-intialTime)/1000>=2)//checks if the 2 sec interval has elapsed.
					{
						if(soundStatus)
							audioPlay(0);
						// The start tune plays as the logo closes. Clearing splashImage makes case
						// 2 load the splash picture on its first frame.
						lastTime=0;
						intialTime=0;
						splashImage=null;
						System.gc();
						stateR=2;
					}
					break;
					case 2:  //splash screen
					graphics.setColor(0xffffff);
					graphics.fillRect(0,0,screenWidth,screenHeight);
					if(splashImage==null)
					{
						try
						{
							splashImage=Image.createImage("/SplashScreen.png");
							intialTime=System.currentTimeMillis();
						}
						catch(Exception _ex)
						{
							splashImage=Image.createImage(1,1);
							btt=true;
						}
					}
					graphics.drawImage(splashImage,0,0,Graphics.TOP|Graphics.LEFT);
					if(btt)
					{
						graphics.setColor(0x000000);
						drawCenteredText("Pixel Forge", screenHeight/2-10,graphics, 0);
						drawCenteredText("Presents....", screenHeight/2+10,graphics, 0);
					}
					lastTime = System.currentTimeMillis();
					if ((lastTime - intialTime) / 1000>= 3)//checks if the 3 sec interval has elapsed.
					{
						lastTime=0;
						intialTime=0;
						stateR=3;
						racing=false;
						System.gc();
					}
					repaint();
					break;
					case 3:  //main menu
					mainMenu(graphics);
					// Soft-key labels for the menu: Ok on the left, where -6 or fire selects, and
					// Quit on the right, where -7 closes.
					drawVariousgr(graphics,"Ok".toCharArray(),4,screenHeight-13);
					drawVariousgr(graphics,"Quit".toCharArray(),screenWidth-35,screenHeight-13);
					break;
					case 4:
					paused=false;
					// A pauseTime of -1 means the menu was opened from the bet screen, not during a
					// race. Resuming then returns to that screen instead of to the race.
					if(pauseTime!=-1)
					{
						racing=true;
						initPlayer(difficulty1);
						resumeTime=System.currentTimeMillis();
						// Adds back the seconds spent paused (pauseTime is stamped on pausing), so a
						// pause does not use up the race time.
						pausedSeconds+=(resumeTime-pauseTime)/1000;
						break;
					}
					statecode=2;
					accidentState=0;
					break;
					// advanceMenu sets states 5 and 6. The setup for the new or loaded game runs
					// here on the next paint, through handleMenuKey with key -6.
					case 5:
					case 6:
					handleMenuKey(-6);
					break;
					case 7:
					pvInstruction(graphics);
					drawVariousText(graphics,"Back",screenWidth-30,screenHeight-13,1);
					break;
					case 8:
					enableSound(graphics);
					drawVariousText(graphics,"Back",screenWidth-30,screenHeight-13,1);
					break;
					case 9:  //high scores
					// Reset is offered only when at least one stored score is non-zero.
					int status=readScore(graphics);
					if(status==1)
					{
						drawVariousText(graphics,"Reset",6,screenHeight-13,1);
					}
					drawVariousText(graphics,"Back",screenWidth-30,screenHeight-13,1);
					break;
					case 10:
					aboutComp(graphics);
					drawVariousText(graphics,"Back",screenWidth-30,screenHeight-13,1);
					break;
					// Race and message screens. Nothing is drawn while paused, and a failed frame
					// ends the repaint loop.
					default:
					if(!paused&&!renderFrame(graphics))
					{
						repaintThread=null;
					}
					break;
			}//end of switch
			}//end of try
			catch(Exception e)
			{
			}
		}
		
		/**
		 * keyPressed
		 * @param key - int
		 */
		public void keyPressed(int key)
		{
			try
			{
				// Keys are ignored during the logo and splash screens. Menu pages go to
				// handleMenuKey, and the race and its dialogues go to handleKey.
				switch(stateR)
				{
					case 1:
					case 2:
					break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					handleMenuKey(key);
					break;
					default:
					handleKey(key);
					break;
			}//end of switch
			}
			catch(Exception e)
			{
			}
		}
		
		/**
		 * keyRepeated
		 * @param key - int
		 */
		public void keyRepeated(int key)
		{
			// Only the up and down keys repeat. They go to handleKey whatever stateR is, so
			// holding one steps the speed, or the nitro or missile quantity, as repeated presses
			// would.
			try
			{
				switch(key)//switches to different cases according to the key pressed
				{
					case -2: // DOWN
					case -1: // UP
					case 50: // 2
					case 56: // 8
					handleKey(key);
					break;
					default:
					break;
			}
			}
			catch(Exception e)
			{
			}
		}
		
		/**
		 * advanceMenu
		 * It gives us the ok status.
		 * @return ok - boolean
		 */
		public boolean advanceMenu()
		{
			boolean ok=true;
			try
			{
				// Acts on the entry picked in the main menu. Resume mirrors paint case 4, and New
				// Game and Load Game rebuild the random objects before the setup step in paint.
				switch(menuIndex)
				{
					case 0: // resume
					// stateR -1 hands paint over to renderFrame.
					stateR=-1;
					paused=false;
					if(pauseTime!=-1)
					{
						racing=true;
						if(!initPlayer(difficulty1))
							ok=false;
						resumeTime=System.currentTimeMillis();
						pausedSeconds+=(resumeTime-pauseTime)/1000;
						break;
					}
					statecode=2;
					accidentState=0;
					break;
					case 1:  //new game
					createRivals();
					stateR=5;
					break;
					case 2:  //load game
					createRivals();
					stateR=6;
					break;
					case 3:
					stateR=7;
					break;
					case 4:
					stateR=9;
					break;
					case 5:
					stateR=8;
					break;
					case 6:
					stateR=10;
					break;
					default:
					break;
			}//end of switch
			}
			catch(Exception _ex)
			{
				ok=false;
				
			}
			return ok;
		}
		
		/**
		 * drawVariousMessages
		 * It gives us the ok status.
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		private boolean drawVariousMessages(Graphics g)
		{
			boolean ok=true;
			try
			{
				// Each statecode value selects one screen: 1 story, 2 bet, 3 new car, 4 accident,
				// 5 time out, 6 lose, 7 win, 8 out of cash, 9 repair bill, 10 nitro offer, 11
				// nitro quantity, 12 car offer, 13 car details, 14 missile offer, 15 missile
				// quantity, 16 final win, 17 final lose. handleKey moves between them.
				switch(statecode)
				{
					case 1: 
					if(!storyLine(g))
						ok=false;
					break;
					case 2:
					if(!carBet(g))
						ok=false;
					break;
					case 3:
					if(!carModels(g))
						ok=false;
					break;
					case 4:
					if(!accident(g))
						ok=false;
					break;
					case 5:
					if(!timeOut(g))
						ok=false;
					break;
					case 6:
					if(!loseGame(g))
						ok=false;
					break;
					case 7:
					if(!winGame(g))
						ok=false;
					break;
					case 8:
					if(!overDraft(g))
						ok=false;
					break;
					case 9:
					if(!repairBill(g))
						ok=false;
					break;
					case 10:
					if(!nitroCounter(g))
						ok=false;
					break;
					case 11:
					if(!nostroQuantity(g))
						ok=false;
					break;
					case 12:
					if(!againCarModelPurchase(g))
						ok=false;
					break;
					case 13:
					if(!carDescription(g))
						ok=false;
					break;
					case 14:
					if(!missilePurchase(g))
						ok=false;
					break;
					case 15:
					if(!missileSelection(g))
						ok=false;
					break;
					case 16:
					if(!dispWin(g))
						ok=false;
					break;
					case 17:
					if(!dispLose(g))
						ok=false;
					break;
					default:
					break;
			}//end of switch case
			}
			catch(Exception _ex)
			{
				ok=false;
				
			}
			return ok;
		}
		
		/**
		 * storyLine
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean storyLine(Graphics g)//displays the story line.
		{
			boolean ok=true;
			try
			{
				// Lines start at y 35 and step down 15 pixels; the last line skips one extra step.
				int y=35;
				int title=7;
				int pky=15;
				g.setColor(0xffff00);
				if(!drawCenteredText("StoryLine", title,g,2))
					ok=false;
				g.setColor(0x000000);
				drawCenteredText("The Street racers are a clan",y,g,0);
				drawCenteredText("of mavericks...people who",y+=pky,g,0);
				drawCenteredText("defy all rules.  Armed with",y+=pky,g,0);
				drawCenteredText("their set of wheels they set",y+=pky,g,0);
				drawCenteredText("out to compete for the",y+=pky,g,0);
				drawCenteredText("Numero Uno Position. Join",y+=pky,g,0);
				drawCenteredText("their world & find the",y+=pky,g,0);
				drawCenteredText("missing oomph in your life.",y+=pky,g,0);
				drawCenteredText("Win & earn money!!!",(y+pky+pky),g,0);
				drawVariousText(g,"Next",screenWidth-30,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		/**
		 * carBet
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean carBet(Graphics g)
		{
			boolean ok=true;
			try
			{
				try
				{
					// A missing picture only makes the result false; the text is still drawn.
					g.drawImage(bettingBoyImage,14,28,0);
				}
				catch(Exception e)
				{
					ok=false;
				}
				// For example, level 3 shows levelBets[2]*1000 = $9000 as the stake.
				int kp=7;
				int bk=140;
				int gap=15;
				g.setColor(0xffff00);
				if(!drawCenteredText("Challenger", kp,g,2))
					ok=false;
				g.setColor(0x000000);
				// The amount shown is the level's stake from levelBets.
				drawCenteredText("Hey Gizmo... I'll bet $"+(levelBets[difficulty1-1]*1000),bk,g,0);
				drawCenteredText("that you can't beat me. Wanna",bk+=gap,g,0);
				drawCenteredText("put the pedal to the metal???",bk+gap,g,0);
				g.setColor(0xff0000);
				drawCenteredText("Level : "+difficulty1, 120,g,1);
				drawVariousText(g,"Menu",5,screenHeight-13,2);
				drawVariousText(g,"Go",screenWidth-20,screenHeight-14,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * carModels
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean carModels(Graphics g)
		{
			boolean ok=true;
			try
			{
				int cw=70;
				int sum=15;
				String n="";
				String en="";
				String dolla="";
				// Shown after a purchase, when carSelected has already moved up to the new model
				// 2-4. Model 1 leaves the texts empty.
				switch(carSelected)
				{
					case 2:
					n=" Shelby GT500";
					en="7051cc";
					dolla="$10000";
					break;
					case 3:
					n=" Cobra XR750";
					en="7500cc";
					dolla="$20000";
					break;
					case 4:
					n=" Thunder Bird V12";
					en="9000cc";
					dolla="$50000";
					break;
					default:
					break;
				}
				try
				{
					// Picture of the car just bought, clipped from nextCarImage. Model 3's picture
					// is 29 pixels wide, and the others are 27.
					if(carSelected==3)
					{
						if(!drawImageClip(g,screenWidth/2-35,40,nextCarImage,0,0,29,17))
						ok=false;
					}
					else
					{
						if(!drawImageClip(g,screenWidth/2-35,40,nextCarImage,0,0,27,17))
							ok=false;
					}
				}
				catch(Exception _ex)
				{
					ok=false;
				}
			g.setColor(0x000000);
			drawCenteredText("Model:"+n, cw,g,0);
			drawCenteredText("Engine : "+en, cw+=sum,g,0);
			drawCenteredText("Nitro Packs : 5", cw+=sum,g,0);
			cw+=sum;
			// Only model 4 comes with missiles.
			if(carSelected==4)
			{
				if(!drawCenteredText("Missile : 5", cw,g,0))
				ok=false;
			}
			else
			{
				if(!drawCenteredText("Missile : 0", cw,g,0))
				ok=false;
			}
			if(!drawCenteredText("Price : "+dolla, cw+sum,g,0))
				ok=false;
			n=null;
			dolla=null;
			System.gc();
			drawVariousText(g,"Go",screenWidth-20,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * accident
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean accident(Graphics g)
		{
			boolean ok=true;
			try
			{
				g.setColor(0xffff00);
				drawCenteredText("Accident", 7,g,2);
				int sum=15;
				g.setColor(0x000000);
				int iui=50;
				drawCenteredText("You Blind Bat...",iui,g,0);
				drawCenteredText("Can't you watch",iui+=sum,g,0);
				drawCenteredText("where you're going !!!",(iui+sum),g,0);
				drawVariousText(g,"Next",screenWidth-30,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		/**
		 * timeOut
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean timeOut(Graphics g)
		{
			boolean ok=true;
			try
			{
			drawCenteredText("Time Over", 7,g,2);
			int sg=15;
			g.setColor(0x000000);
			int idk=50;
			drawCenteredText("Yawn......",idk,g,0);
			drawCenteredText("My Gran'ma drives",idk+=sg*3,g,0);
			drawCenteredText("faster than you.", (idk+sg),g,0);
			drawVariousText(g,"Next",screenWidth-30,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * loseGame
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean loseGame(Graphics g)
		{
			boolean ok=true;
			try
			{
				g.setColor(0xffff00);
				drawCenteredText("You Lose!!!", 7,g,2);
				g.setColor(0x000000);
				int y=65;
				int ixxx=15;
				drawCenteredText("Try Again...",y,g,0);
				drawCenteredText("May be you'll get",(y+=ixxx+ixxx),g,0);
				drawCenteredText("lucky next time.", y+ixxx,g,0);
				drawVariousText(g,"Next",screenWidth-30,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * winGame
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean winGame(Graphics g)
		{
			boolean ok=true;
			try
			{
			g.setColor(0xffff00);
			drawCenteredText("Congratulations!!!", 7,g,2);
			g.setColor(0x000000);
			// Shows the stake just won, which winRace has already added to cash.
			String d="$"+(levelBets[difficulty1-1]*1000);
			int uk=80;
			drawCenteredText("You Just won "+d,uk,g,0);
			int ixi=15;
			// The remark depends on whether the brakes were used, and brake use also decides
			// whether the repair bill has a brake charge.
			if(brakesCount>0)
			{
				drawCenteredText("Dude you should get",(uk+=ixi+ixi),g,0);
				drawCenteredText("your brakes checked.",(uk+=ixi),g,0);
			}
			else
			{
				drawCenteredText("Your ride's a wreck.",(uk+=ixi),g,0);
				drawCenteredText("Better have it checked out.",(uk+=ixi),g,0);
			}
			drawVariousText(g,"Next",screenWidth-30,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		/**
		 * dispLose
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean dispLose(Graphics g)
		{
			boolean ok=true;
			try
			{
				// Final game-over picture. The Menu key returns to the main menu through
				// backToMenu.
				g.drawImage(youImage,0,0,Graphics.TOP|Graphics.LEFT);
				g.drawImage(loseImage,25,146,Graphics.TOP|Graphics.LEFT);
				drawVariousText(g,"Menu",5,screenHeight-13,1);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * overDraft
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean overDraft(Graphics g)
		{
			boolean ok=true;
			try
			{
				int y1=45;
				int sg1=15;
				// Reached when overDraftCheck finds that cash does not cover even level 1's $5000
				// stake.
				drawCenteredText("Out Of Cash", 7,g,2);
				g.setColor(0x000000);
				drawCenteredText("Oops.....",y1,g,0);
				drawCenteredText("You're broke Pal...",(y1+=sg1),g,0);
				drawCenteredText("Your Balance is $"+(cash),(y1+=sg1),g,0);
				drawCenteredText("& is not sufficient",(y1+=sg1),g,0);
				drawCenteredText("to play 1st level",(y1+=sg1),g,0);
				drawCenteredText("which requires at",(y1+=sg1),g,0);
				drawCenteredText("least $5000", (y1+sg1),g,0);
				drawVariousText(g,"Next",screenWidth-30,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * repairBill
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean repairBill(Graphics g)
		{
			boolean ok=true;
			try
			{
				// Same rule as the cash deduction in handleKey. For example, an unfinished race
				// with 10 damage points and 2 brake taps shows 5500 + 200 = 5700.
				int pck;
				if(!raceFinished)
				{
					pck=5000+(attach_damage*50);
				}
				else
				{
					pck=attach_damage*50;
				}
				int ioy=70;
				int sg2=15;
				drawCenteredText("Repair", 7,g,2);
				g.setColor(0x000000);	
				g.drawString("Damage = $"+pck,20,ioy,0);
				g.drawString("Brakes = $"+(brakesCount*100),24,(ioy+=sg2),0);
				g.drawString("-------------",50,(ioy+=sg2),0);
				g.drawString("Total  = $"+(pck+(brakesCount*100)),30,ioy+sg2,0);
				drawVariousText(g,"Next",screenWidth-30,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * nitroCounter
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean nitroCounter(Graphics g)
		{
			boolean ok=true;
			try
			{
				// Shown after a won race's repair bill and when a saved game is loaded. Yes leads
				// to the quantity screen, and No skips the purchase.
				drawCenteredText("Buy Nitro Packs", 7,g,2);
				g.setColor(0x000000);
				int sg3=50;
				if(!raceWon)
				{
					drawCenteredText("Your ride's fixed.", sg3,g,0);
					sg3+=15;
				}
				drawCenteredText("You've $"+cash+" cash.", sg3,g,0);
				sg3+=30;
				drawCenteredText("Would you like to", sg3,g,0);
				sg3+=15;
				drawCenteredText("Buy a Nitro Pack???", sg3,g,0);
				drawVariousText(g,"No",6,screenHeight-13,2);
				drawVariousText(g,"Yes",screenWidth-25,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		} 
		
		/**
		 * nostroQuantity
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean nostroQuantity(Graphics g)
		{
			boolean ok=true;
			try
			{
				drawCenteredText("Nitro Packs", 7,g,2);
				g.setColor(0x000000);
				int sg4=65;
				drawCenteredText("Use keys 2 and 8 to increase", sg4,g,0);
				sg4+=15;
				drawCenteredText("& decrease the quantity.", sg4,g,0);
				sg4+=15;
				drawCenteredText("Single Nitro Pack cost = $300", sg4,g,0);
				sg4+=30;
				drawCenteredText("Quantity        = "+(nostroCount), sg4,g,0);
				sg4+=15;
				drawCenteredText("Total Cost     = "+(nostroCount*300), sg4,g,0);
				sg4+=15;
				// The balance shown is what remains after the packs chosen so far. handleKey
				// deducts it when Ok is pressed.
				drawCenteredText("Cash Balance      = "+(cash-(nostroCount*300)), sg4,g,0);
				drawVariousText(g,"Ok",screenWidth-20,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * againCarModelPurchase
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		
		public boolean againCarModelPurchase(Graphics g)
		{
			boolean ok=true;
			try
			{
				// Offered at level 4 with car 1, level 6 with car 2 and level 9 with car 3. Yes
				// shows the next car's details.
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				g.setColor(0x000000);
				int sg5=65;
				drawCenteredText("You have now $"+cash+" as cash.", sg5,g,0);
				sg5+=15;
				drawCenteredText("Want to check out New Rides?", sg5,g,0);
				drawCenteredText("Buy New Car?", 7,g,2);
				drawVariousText(g,"No",5,screenHeight-13,2);
				drawVariousText(g,"Yes",screenWidth-25,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				ok=false;
			}
			return ok;
		}
		
		
		/**
		 * carDescription
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		
		public boolean carDescription(Graphics g)
		{
			boolean qwe=true;
			int yq=0,ym=0;
			int sum=0;
			try
			{
				// Describes the car that would be bought next, carSelected+1. For example, with
				// car 1 it shows the $10000 model, the amount handleKey charges when Ok is
				// pressed.
				switch(carSelected)
				{
					case 1:
					yq=45;
					ym=15;
					if(!drawCenteredText("Shelby GT500", 7,g,2))
						qwe=false;
					g.setColor(0,0,0);
					drawCenteredText("Every driver's dream", yq,g,0);
					drawCenteredText("car, comes with", (yq+=ym),g,0);
					drawCenteredText("7051cc turbo charged", (yq+=ym),g,0);
					drawCenteredText("twin engine and a", (yq+=ym),g,0);
					drawCenteredText("titanium steel crash", (yq+=ym),g,0);
					drawCenteredText("cage.", (yq+=ym),g,0);
					drawCenteredText("Price : $10000", (yq+=ym),g,0);
					break;
					case 2:
					yq=45;
					ym=15;
					if(!drawCenteredText("Cobra XR750", 7,g,2))
						qwe=false;
					g.setColor(0,0,0);
					drawCenteredText("This is the kind of thing", yq,g,0);
					drawCenteredText("your momma warned you", (yq+=ym),g,0);
					drawCenteredText("about. The 7500cc super", (yq+=ym),g,0);
					drawCenteredText("charged high speed", (yq+=ym),g,0);
					drawCenteredText("engine & a super strong", (yq+=ym),g,0);
					drawCenteredText("crash cage make it a", (yq+=ym),g,0);
					drawCenteredText("Devil on Wheels.", (yq+=ym),g,0);
					drawCenteredText("Price : $20000", (yq+=ym),g,0);
					break;
					case 3:
					yq=45;
					ym=15;
					sum=7;
					g.setColor(0,0,0);
					drawCenteredText("This baby comes fully", yq,g,0);
					drawCenteredText("loaded. Super strong", (yq+=ym),g,0);
					drawCenteredText("titanium crash cage,", (yq+=ym),g,0);
					drawCenteredText("Turbo charged 9000cc", (yq+=ym),g,0);
					drawCenteredText("engine & wire guided", (yq+=ym),g,0);
					drawCenteredText("TOW Missile & she's a", (yq+=ym),g,0);
					drawCenteredText("steal.", (yq+=ym),g,0);
					drawCenteredText("Price : $50000", (yq+=ym),g,0);
					if(!drawCenteredText("Thunder Bird V12", sum,g,2))
						qwe=false;
					break;
					default:
					break;
			}//end of switch case
			drawVariousText(g,"Ok",screenWidth-20,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				qwe=false;
			}	
			return qwe;
		}
		
		
		/**
		 * missilePurchase
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean missilePurchase(Graphics g)
		{
			boolean qwe=true;
			int ym=15;
			try
			{
				int y=45;
				g.setColor(0,0,0);
				// Offered only with car 4 at levels 9 and 10, the only levels where missiles can
				// be fired.
				drawCenteredText("You got the Thunder Missile", y,g,0);
				drawCenteredText("Bird V12 car.", (y+=ym),g,0);
				drawCenteredText("Do you want to buy the", (y+=ym),g,0);
				drawCenteredText("missiles?", (y+ym),g,0);
				drawCenteredText("Buy Missile", 7,g,2);
				drawVariousText(g,"No",5,screenHeight-13,2);
				drawVariousText(g,"Yes",screenWidth-25,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				qwe=false;
			}
			return qwe;
		}
		
		
		/**
		 * missileSelection
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean missileSelection(Graphics g)
		{
			boolean qwe=true;
			try
			{
				int y=45;
				int ym=15;
				g.setColor(0,0,0);
				drawCenteredText("Use keys 2 and 8 to select the", y,g,0);
				drawCenteredText("quantity. 1 Missile cost = $1000", (y+=ym),g,0);
				drawCenteredText("Quantity         = "+(mfCount), (y+=ym),g,0);
				drawCenteredText("Total Cost     = "+(mfCount*1000), (y+=ym),g,0);
				// The balance after the chosen quantity, which handleKey deducts on Ok.
				drawCenteredText("Cash Balance = "+(cash-(mfCount*1000)), (y+=ym),g,0);
				drawCenteredText("Missile", 7,g,2);
				drawVariousText(g,"Ok",screenWidth-20,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				qwe=false;
			}
			return qwe;
		}
		
		/**
		 * dispWin
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean dispWin(Graphics g)
		{
			boolean qwe=true;
			try
			{
				g.drawImage(youImage,0,0,Graphics.TOP|Graphics.LEFT);
				g.drawImage(winImage,53,146,Graphics.TOP|Graphics.LEFT);
				drawVariousText(g,"Menu",5,screenHeight-13,2);
			}
			catch(Exception _ex)
			{
				qwe=false;
			}
			return qwe;
		}
		
		/**
		 * drawVariousText
		 * Draws outlined soft key text.
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		public boolean drawVariousText(Graphics g,String b,int x,int y,int flag)
		{
			boolean ok=true;
			Font tt=null;
			try 
			{
				// This method sets its own colour and font, so the caller's colour is not used.
				// The label is drawn four times, one pixel off in each direction, for the outline,
				// then once on top.
				tt=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
				g.setColor(0x23669a);
				g.setFont(tt);
				if(b!=null)
				{
					switch(flag)
					{
						case 1: //black text with yellow outline
						g.setColor(0xffff00);
						g.drawString(b, x-1, y,0);
						g.drawString(b, x, y-1,0);
						g.drawString(b, x, y+1,0);
						g.drawString(b, x+1, y,0);
						g.setColor(0x000000);
						g.drawString(b, x, y,0);
						break;
						case 2://yellow text with black outline
						g.setColor(0x000000);
						g.drawString(b, x-1, y,0);
						g.drawString(b, x, y-1,0);
						g.drawString(b, x, y+1,0);
						g.drawString(b,x+1,y,0);
						g.setColor(0xffff00);
						g.drawString(b, x, y,0);
						break;
						// Any other flag draws nothing and still returns true.
						default:
						break;
				}//end of switch 
				}
				else
				{
					ok=false;
				}
			} 
			catch( Exception e )
			{
				ok = false;
			}
			return ok;
		}
		
		
		/**
		 * mainMenu
		 * @param g - Graphics 
		 * @return ok - boolean
		 */
		private boolean mainMenu( Graphics g) 
		{
			boolean ok = true;
			try 
			{
				// Loads the menu background on first use after the splash screen, which set
				// splashImage to null. A failed load falls back to a blank 1x1 image.
				if(!loadSplash())
					splashImage=Image.createImage(1,1);
				int sx=28;//y coordinate of the option text
				int sv=23;// spacing between the menu options
				try 
				{
					g.drawImage(splashImage,0,0,Graphics.TOP|Graphics.LEFT);
					// menuPanelImage holds several strips: rows 0-18 the top bar, rows 19-37 the
					// bottom bar, and the 133x21 unselected box from row 39 and the selected box
					// from row 61.
					drawImageClip(g,0,0,menuPanelImage,0,0,screenWidth, 19);
					// Slot 0 holds "Resume" only while paused, the same condition under which
					// handleMenuKey lets the cursor reach it.
					if(paused)
					{
						menuItems[0]="Resume";
					}
					else
						menuItems[0]="";
					int sy=22;//y coordinate of the option panel
					// sy is the box top and sx the text position, starting 6 pixels lower. Both
					// move 23 pixels per slot, including the skipped empty slot, so each box keeps
					// a fixed place.
					for(int index=0;index<menuItems.length;index++,sy+=(sv)) 
					{
						/*skips the empty strings*/							
						if(menuItems[index]=="")
						{
							// The == test works because slot 0 is assigned the literal "", and
							// Java interns string literals, so it is the same object.
							sx+=sv;
							continue;
						}
						if(index==menuIndex)
						{
							//draws the box displaying the selected option.
							if(!drawImageClip(g,23,sy,menuPanelImage,0,61,133, 21))
							{
								// Drawn only when the clip draw fails, for example with no panel
								// image.
								g.setColor(0xff3232);
								g.fillRect(23,sy,133, 21);
							}
							if(menuItems[index]=="Instructions")
							{ 
								if(!drawVariousgr(g,menuItems[index].toCharArray(),X[index], sx))
									ok=false;
							}	
							else
								if(!drawVariousgr(g,menuItems[index].toCharArray(),X[index], sx))
									ok=false;
						} 
						else 
						{
							//draws the box displaying the unselected option.
							if(!drawImageClip(g,23,sy,menuPanelImage,0,39,133,21))
							{
								g.setColor(0x0000ff);
								g.fillRect(23,sy,133, 21);
							}
							if(menuItems[index]=="Instructions") 
							{
								if(!drawVariousgr(g,menuItems[index].toCharArray(),X[index],sx))
									ok=false;
							}
							else
								if(!drawVariousgr(g,menuItems[index].toCharArray(),X[index],sx))
									ok=false;
						} 
						sx+=sv;	
					}
					// Bottom bar at y 189, taken from the strip at row 19.
					drawImageClip(g, 0, 189, menuPanelImage,0,19, screenWidth, 19);
				} 
				catch( Exception e ) 
				{
					ok = false;
				}
			} 
			catch( Exception e ) 
			{
				ok = false;
			}
			return ok;
		}
		
		/**
		 * handleKey
		 * @param index - int
		 * @return ok - boolean
		 */
		public boolean handleKey(int index) 
		{
			boolean ok = true;
			try 
			{
				switch(index) 
				{ 
					// -7 and -5 confirm. Between races they advance the current dialogue by
					// statecode; during a race they open the pause menu.
					case -7:
					case -5:
						if(!racing){
							switch(statecode) {
								case 1:
								if(bettingBoyImage == null ){
									loadCarImage(1);
								}
								statecode=2;
								accidentState = 0;
								System.gc();
								break;
								case 2: //start the race
								// Clears the damage and frame counters before the flag sequence
								// starts.
								attach_damage=0;
								frameCount=0;
								try
								{
									// The flag picture is reloaded because renderFrame drops it
									// once the flag has scrolled off.
									ladyFlagImage=Image.createImage("/LadyFlag.png");
								}
								catch(Exception e7)
								{
									ladyFlagImage=Image.createImage(1,1);
									flagIsOut=false;
								}
								flagIsOut=true;
								// The flag lady stands just right of the car's start position.
								flagX=endX+carObst.carWidth;
								flagY=endY;
								stretchCount=0;
								raceWon=false;
								// loseRace and winRace stop the repaint loop, so each race needs a
								// new thread.
								if(repaintThread==null)
								{
									repaintThread=new Thread(this);
									repaintThread.start();
								}
								// The objects dropped by releaseScenery are rebuilt here, before
								// racing is set, because the race frame uses them.
								if(!setLev())
									ok=false;
								if(!createRoad())
									ok=false;
								racing=true;
								statecode=0;
								System.gc();
								repaint();
								break;
								case 3:
								nextCarImage=null;
								System.gc();
								// Missiles are offered only with car 4 on levels 9 and 10.
								if(carSelected==4&&(difficulty1==9||difficulty1==10))
								{
									statecode=14;
									break;
								}
								loadCarImage(1);
								statecode=2;
								accidentState = 0;
								break;
								case 4:
								// Both losing screens drop the scenery and lead to the lose
								// screen.
								if(!releaseScenery())
									ok=false;
								statecode=6;
								break;
								case 5:
								if(!releaseScenery())
									ok=false;
								statecode=6;
								break;
								case 6:
								raceWon=false;
								statecode=9;
								break;
								case 7:
								raceWon=true;
								if(!releaseScenery())
									ok=false;
								// The level goes up by one before the repair bill. For example,
								// after winning level 3 the bill is followed by the nitro offer
								// for level 4.
								statecode=(++difficulty1>10)?16:9;
								break;
								case 8:
								statecode=17;
								break;
								// An unfinished race adds a flat 5000 to the damage charge of 50
								// per point, and each brake tap costs 100. For example, a finished
								// race with 20 damage and 6 taps costs 1000 + 600 = 1600. This
								// must stay in step with repairBill.
								case 9: //repair bill
								if(!raceFinished)
								{
									cash-=5000+(attach_damage*50);
								}
								else
								{
									cash-=(attach_damage*50);
									raceFinished=false;
								}
								cash-=brakesCount*100;
								// Cash never drops below zero here, so a bill larger than the
								// balance just empties it.
								if(cash<0)
								cash=0;
								// A win goes to the nitro shop. After a loss the level is lowered
								// until cash covers its stake, or the game ends on the out-of-cash
								// screen.
								if(raceWon)
								statecode=10;
								else
								{
									if(overDraftCheck())
									{
										loadCarImage(1);
										statecode=2;
										accidentState = 0;
									}
									else
									statecode=8;
								}
								// The brake count applies to one bill only.
								brakesCount=0; 
								break;
								case 10:
								statecode=11;
								break;
								case 11:
								// Pays for the packs chosen on the quantity screen. The up-key
								// rule kept the balance at or above the next stake.
								cash-=nostroCount*300;
								// Car upgrades are offered at level 4 with car 1, level 6 with car
								// 2 and level 9 with car 3. The No branch of -6 repeats the same
								// test.
								if((difficulty1==4&&carSelected==1)||(difficulty1==6&&carSelected==2)||(difficulty1==9&&carSelected==3))
								{
									statecode=12;
									break;
								}
								if(carSelected==4&&(difficulty1==9||difficulty1==10))
								{
									statecode=14;
									break;
								}
								loadCarImage(1);
								statecode=2;
								accidentState = 0;
								break;
								case 12:
								statecode=13;
								break;
								case 13: //buy the next car
								statecode=3;
								// The picture is loaded for carSelected+1 before the increment, so
								// it shows the car being bought.
								loadCarImage(2);
								// The price depends on the new model: 2 costs 10000, 3 costs 20000
								// and 4 costs 50000.
								carSelected++;
								switch(carSelected)
								{
									case 2:
									cash-=10000;
									break;
									case 3:
									cash-=20000;
									break;
									case 4:
									cash-=50000;
									break;
									default:
									break;
								}
								carObst.loadImage();
								break;
								case 14:
								statecode=15;
								break;
								case 15:
								cash-=mfCount*1000;
								loadCarImage(1);
								statecode=2;
								accidentState = 0;
								break;
								default:
								break;
							}
							break;
						}
						// During a race the confirm keys pause, and stamping pauseTime lets the
						// paused seconds be added back on resume.
						if(racing){					
							stateR=3;
							menuIndex=0;
							paused=true;
							pauseTime=System.currentTimeMillis();
						}
						break;
						// -6 is the left soft key, labelled No or Menu between races. During a
						// race it does nothing.
						case -6:
							if(!racing)
							{
							switch(statecode) 
							{
								case 2:
									// From the bet screen it opens the menu with pauseTime -1, so
									// Resume returns to this screen.
									stateR=3;
									menuIndex=0;
									paused=true;
									pauseTime=-1;
								break;
								// Declining nitro runs the same upgrade and missile checks as case
								// 11, without paying.
								case 10:
									if((difficulty1==4&&carSelected==1)||(difficulty1==6&&carSelected==2)||(difficulty1==9&&carSelected==3))
									{
										statecode=12;
										break;
									}
									if(carSelected==4&&(difficulty1==9||difficulty1==10))
									{
										statecode=14;
										break;
									}
									loadCarImage(1);
									statecode=2;
									accidentState = 0;
									break;
									case 12:
									if(carSelected==4&&(difficulty1==9||difficulty1==10))
									{
										statecode=14;
										break;
									}
									loadCarImage(1);
									statecode=2;
									accidentState = 0;
									break;
									case 14:
									loadCarImage(1);
									statecode=2;
									accidentState = 0;
									break;
									// Both final screens return to the main menu.
									case 16:
									backToMenu();
									break;
									case 17:
									backToMenu();	
									break;
									default:
									break;
								}
							}
							break;
						// Steering moves the car 2 pixels sideways and 1 down or up per frame for
						// four frames, 8 and 4 pixels in all, and renderFrame clamps y to 144-177.
						// The car must be moving and the flag sequence over.
						case -4:
						case 54: //6 key
							if(racing&&carObst.posY<177&&!flagIsOut&&speed>0)
							{
								stepX=(!steerLocked)?2:0;
								stepY=(!steerLocked)?1:0;
								steerFrames=(!steerLocked)?4:0;	
							}
							break;
						case -3:
						case 52: // 4 key
							if(racing&&!flagIsOut&&carObst.posY>145&&speed>0)
							{
								stepX=(!steerLocked)?-2:0;
								stepY=(!steerLocked)?-1:0;
								steerFrames=(!steerLocked)?4:0;	
							}
							break;
						// Braking takes 2 off while speed is above 1, so from even speeds it stops
						// at 0, and each tap adds to the brake bill. Between races the same key
						// lowers the quantity on the nitro or missile screen.
						case -2:
						case 56: // 8 key
							if(racing&&speed>1&&!flagIsOut)
							{
								speed-=2;	
								brakesCount++;
								break;
							} 
							if(statecode==11&&nostroCount>0) 
							{
								nostroCount--;
								break;
							} 
							if(statecode==15&&mfCount>0)
							{
								mfCount--;
							}
							break;
						case -1:
						case 50: //2 key
							// Accelerating adds 2 while speed is below 11, so speed tops out at
							// 12.
							if(racing&&speed<11&&!flagIsOut)
							{
								speed+=2;
								break;
							} 
							// A pack is added only while the balance after it stays at or above
							// the next level's stake. For example, with $6000 at level 1 (stake
							// 5000) the count stops at 3, because a fourth pack would leave 4800.
							if(statecode==11&&nostroCount<5)
							{
								if(cash-(nostroCount*300)>300&&cash-((nostroCount+1)*300)>=levelBets[difficulty1-1]*1000)
									nostroCount++;
								break;
							}
							// For example, with $3500 the count stops at 3, because 3500 - 3000 =
							// 500 is not above 1000.
							if(statecode==15&&mfCount<5&&cash-(mfCount*1000)>1000)
							{
								mfCount++;
							}
							break;
						case 49: //1 key : nitro
							// Nitro saves the current speed and jumps to 18. renderFrame restores
							// the saved speed when the boost ends.
							if(racing&&speed>0&&!flagIsOut&&nostroCount>0&&!nitroOn)
							{
								exitSpeed=speed;
								speed=18;
								nitroOn=true;	
								nostroCount--;
							}
							break;
						case 51: // 3 key : missile
							// Missiles fire only with car 4 on levels 9 and 10, with stock left,
							// no crash in progress and the flag sequence over.
							if((difficulty1!=9&&difficulty1!=10)||carSelected!=4||mfCount<=0||accidentState!=0||flagIsOut)
							{
								break;
							}
							if(mf==null){
								mf=new Missile(endX,endY,screenWidth,screenHeight, this);
								// exploding=true marks the missile as idle and ready; false means it
								// is in flight, so presses during a flight are ignored.
								mf.exploding=true;
							}
							if(mf.exploding){
								mfCount--;
								// Launched from the car with speedX 14 and speedY -7, up and to
								// the right along the road's 2:1 diagonal.
								mf.posX=carObst.posX;
								mf.posY=carObst.posY;
								mf.speedX=14;
								mf.speedY=-7;
								mf.exploding=false;
							}
							break;
						default:
							break;
					} //e-o-Switch
					// Each key press repaints, which is how the dialogues are redrawn between
					// races while the repaint loop is stopped.
					repaint();
					} catch (Exception e) {
					ok = false;
				}
				return ok;
			}
			
			/**
			 * handleMenuKey
			 * @param arwImage - int
			 * @return ok - boolean
			 */
			public boolean handleMenuKey(int arwImage)
			{
				boolean ok=true;
				try
				{
					// Dispatches on stateR first. The main menu itself falls to the default
					// branch, which reads the key.
					switch(stateR)
					{
						case 5: //new game
						case 6: //load game
						// Setting stateR to -1 first hands paint over to renderFrame for the new
						// game.
						stateR=-1;
						carSelected=1;	
						// The old car and missile images are released, and a fresh car is placed
						// at (30,160).
						if(carObst!=null)//Car
						{
							carObst.releaseImage();
							carObst=null;
						}
						if(mf!=null)//Missile
						{
							mf.releaseImages();
							mf=null;
						}	
						System.gc();
						if(carObst==null)
						{
							try  //car created
							{
								endX=30;
								endY=160;
								carObst=new Car(endX,endY,screenWidth,screenHeight,this);
								carObst.loadImage();
							}
							catch(Exception e)
							{
								ok=false;
							}
						}
						// Dropping the buffer makes renderFrame create a new one.
						offScreen=null;
						graphics=null;
						System.gc();
						// menuIndex still holds the chosen entry. 1 starts level 1 with the story,
						// and 2 loads saved progress.
						if(menuIndex==1) //new game
						{
							statecode=1;
							if(!playLevel(1))
								ok=false;
							break;
						}
						if(menuIndex==2&&!playGame())
						{
							ok=false;
						}
						break;
						case 7: //instructions
						// The confirm keys return to the menu with the cursor on this page's own
						// entry.
						if(arwImage==-7||arwImage==-5)
						{
							menuIndex=3;
							stateR=3;
						}
						break;
						case 8: //settings
						if(arwImage==-7||arwImage==-5)
						{
							menuIndex=5;
							stateR=3;
						}
						else
						{ 
							switch(arwImage)
							{
								case -2:
								case -1:
								case 50: //2 key
								case 56: // 8 key
								// Any up or down key flips the setting, but it stays off when the
								// players could not be made.
								soundStatus=soundSupported?(!soundStatus):false;
								break;
								default:
								break;
							}
						}
						break;
						case 9: //high scores
						if(arwImage==-7||arwImage==-5)
						{
							menuIndex=4;
							stateR=3;
						}
						else 
						{
							// -6, the key under the Reset label, zeroes the top scores and the
							// saved progress, so the next load starts at level 1.
							if(arwImage==-6)
							{
								stateR=9;
								if(!openRecords("score"))
									ok=false;
								if(!writeScores(0,0,0))
									ok=false;								
								if(!closeRecords())
									ok=false;
								if(!openRecords("race"))
									ok=false;
								if(!writeScores(0,0,0))
									ok=false;								
								if(!closeRecords())
									ok=false;
								System.gc();
							}
						}
						break;
						case 10: //about
						if(arwImage==-7||arwImage==-5)
						{
							menuIndex=6;
							stateR=3;
						}
						break;
						default: 
						switch(arwImage)
						{
							case -6: // left
							case -5: // fire
							try
							{
								// Every tune is stopped before a menu choice is acted on.
								for(int i=0;i<5;i++)
								{
									PLAYER[i].stop();
								}
							}
							catch(Exception e)
							{
								
							}
							if(!advanceMenu())
								ok=false;
							break;
							case -2: // DOWN
							case 56: // 8 key
							// Down wraps past the last entry to 0 while paused, so Resume can be
							// reached, and to 1 otherwise.
							menuIndex++;
							if(paused&&menuIndex>=menuItems.length)
							{
								menuIndex=0;
								break;
							}
							if(!paused&&menuIndex>=menuItems.length)
								menuIndex=1;
							break;
							case -1: // UP
							case 50: // 2 key
							// Up wraps the same way, below 0 or below 1, to the last entry.
							menuIndex--;
							if(paused&&menuIndex<0)
							{
								menuIndex=menuItems.length-1;
								break;
							}
							if(!paused&&menuIndex<1)
								menuIndex=menuItems.length-1;
							break;
							default:
							// -7, the key under the Quit label, stops the repaint loop and asks
							// the midlet to close.
							if(arwImage==-7)
							{
								repaintThread=null;
								midlet.showError(2,"Closing application");
							}
							break;
						}
						break;
					}
					repaint();
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			
			/**
			 * audioPlay
			 * @param hum - int
			 * @return ok - boolean
			 */
			public boolean audioPlay(int hum)
			{
				boolean ok=true;
				try
				{
					// Plays only when sound is on. Any failure closes every player through
					// audioUnplay.
					if(soundStatus==true)
					{
						PLAYER[hum].stop();
						if(PLAYER[hum].getState()!=Player.STARTED)
							PLAYER[hum].start();
					}
				}
				catch(Exception e)
				{
					ok=false;
					audioUnplay();
				}
				return ok;
			}
			
			/**
			 * audioUnplay
			 */
			public void audioUnplay()
			{
				try
				{
					// Closes each player. If any close throws, every player reference is dropped,
					// and sound is switched off and cannot be turned back on.
					int iu = 0;
					for(iu = 0; iu < PLAYER.length; iu++)
					{
						PLAYER[iu].close();
					}
				}
				catch(Exception e)
				{
					PLAYER[0]=null;
					PLAYER[1]=null;
					PLAYER[2]=null;
					PLAYER[3]=null;
					PLAYER[4]=null;
					System.gc();
					soundStatus=false;	
					soundSupported=false;
				}
			}
			
			/**
			 * enableSound
			 * @param g - Graphics 
			 * @return ok - boolean
			 */
			public boolean enableSound(Graphics g)
			{
				boolean ok=true;
				try
				{
					int idx=70;
					int idxP=75;
					int accum2=20;
					g.setColor(0);
					g.fillRect(0,0,screenWidth, screenHeight);
					g.setColor(0xffff00);
					drawCenteredText("Sound Settings", 7,g,2);
					// The » mark and the bold font point at the current choice, which the up and
					// down keys in handleMenuKey flip.
					if(soundStatus)
					{ 
						g.setColor(0x7fff7f);
						g.drawString("\u00bb",idx-15,idxP-2,Graphics.TOP|Graphics.LEFT);
						g.setColor(0xffffff);
						g.drawString("Off ",idx,(idxP+accum2),Graphics.TOP|Graphics.LEFT);
						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
						g.drawString("On ",idx,idxP,Graphics.TOP|Graphics.LEFT);
						g.setColor(0xff0000);
						g.drawString("Sound ON",45,(idxP+accum2)+35,Graphics.TOP|Graphics.LEFT);
					} 
					else
					{
						g.setColor(0xffffff);
						g.drawString("On ",idx,idxP,Graphics.TOP|Graphics.LEFT);
						g.setColor(0x7fff7f);
						g.drawString("\u00bb",idx-15,(idxP+accum2)-2,Graphics.TOP|Graphics.LEFT);
						g.setColor(0xffffff);
						g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL));
						g.drawString("Off",idx,(idxP+accum2),Graphics.TOP|Graphics.LEFT);
						g.setColor(0xff0000);
						g.drawString("Sound OFF",45,(idxP+accum2)+35,Graphics.TOP|Graphics.LEFT);
					}
				}
				catch(Exception e)
				{
					ok=false;	
				}
				return ok;
			}
			
			/**
			 * pvInstruction
			 * @param g - Graphics 
			 * @return ok - boolean
			 */
			public boolean pvInstruction(Graphics g)
			{
				boolean ok=true;
				try
				{
					int idx=25;
					int idxP=30;
					int accum2=20;
					int accum3=7;
					g.setColor(0);
					g.fillRect(0,0,screenWidth, screenHeight);
					g.setColor(255,255,0);
					drawCenteredText("Instructions", accum3,g,2);
					g.setColor(255,255,255);
					g.drawString("2 or UP - Accelerate",idx,idxP+(accum2*0),Graphics.TOP|Graphics.LEFT);
					g.drawString("8 or DOWN - Brake",idx,idxP+(accum2*1),Graphics.TOP|Graphics.LEFT);
					g.drawString("4 or LEFT - LeftMove",idx,idxP+(accum2*2),Graphics.TOP|Graphics.LEFT);
					g.drawString("6 or RIGHT- RightMove",idx,idxP+(accum2*3),Graphics.TOP|Graphics.LEFT);
					g.drawString("1 - Launch Nitro",idx,idxP+(accum2*4),Graphics.TOP|Graphics.LEFT);
					g.drawString("3 - Shoot Missile",idx,idxP+(accum2*5),Graphics.TOP|Graphics.LEFT);
					g.drawString("     [for Level 9 & 10]",idx,idxP+(accum2*6),Graphics.TOP|Graphics.LEFT);
				}
				catch(Exception e)
				{
					ok=false;	
				}
				return ok;
			}
			
			
			/**
			 * readScore
			 * @param g - Graphics 
			 * @return -1 on error, 0 if all scores are zero, else 1
			 */
			public int readScore(Graphics g)
			{
				int record=-1;
				int scorea[]=null;
				try
				{
					g.setColor(0);
					g.fillRect(0,0,screenWidth, screenHeight);
					g.setColor(0xffff00);
					drawCenteredText("High Score", 7,g,2);
					// Opening the store seeds three zero records when it is empty, so a new store
					// shows three $0 rows.
					openRecords("score");
					if((scorea=readScores())==null)
					{
						// A failed read shows zeros in place of the stored scores.
						scorea=new int[3];
					}
					g.setColor(0xffffff);
					int idx1=2;
					int idx3=40;
					int accum2=25;
					g.drawString(" 1.    $ "+scorea[0],idx1,idx3,Graphics.TOP|Graphics.LEFT);
					g.drawString(" 2.    $ "+scorea[1],(idx1),idx3+accum2,Graphics.TOP|Graphics.LEFT);
					g.drawString(" 3.    $ "+scorea[2],(idx1),(idx3)+(accum2*2),Graphics.TOP|Graphics.LEFT);
					if((scorea[0]==0)&&(scorea[1]==0)&&(scorea[2]==0))
					record=0;
					else record=1;
					if(!closeRecords())
						record=-1;
					scorea=null;
					System.gc();
				}
				catch(Exception e)
				{
					record=-1;
				}
				return record;
			}
			
			/**
			 * aboutComp
			 * @param g - Graphics 
			 * @return ok - boolean
			 */
			public boolean aboutComp(Graphics g)
			{
				boolean ok=true;
				int accum3=7;
				int accum2=15;
				g.setColor(0);
				g.fillRect(0,0,screenWidth, screenHeight);
				g.setColor(0xffff00);
				drawCenteredText("About Us", accum3,g,2);
				g.setColor(255,255,255);
				int idxP=55;
				try
				{
					drawCenteredText("Pixel Forge is a",idxP,g,0);
					drawCenteredText("company dedicated to",idxP+=accum2,g,0);
					drawCenteredText("making fun games.",idxP+=accum2,g,0);
					drawCenteredText("Log on to ",idxP+=accum2,g,0);
					// The highlighted line is drawn last, in yellow, in the gap left by the double
					// step.
					drawCenteredText("for more details.",idxP+=accum2*2,g,0);
					g.setColor(255,255,0);
					drawCenteredText("www.pixelforge.example",idxP-accum2,g,0);
				}
				catch(Exception e)
				{
					ok=false;	
				}
				return ok;
			}
			
			/**
			 * playLevel
			 * @param lev - int
			 * @return ok - boolean
			 */
			public boolean playLevel(int lev)
			{
				boolean ok=true;
				try
				{
					// Starts a fresh game at level lev with car 1 and $5000. The repaint loop
					// stays stopped until the race begins.
					difficulty1=lev;
					racing=false;	
					paused=false;
					if(!resetValues())
						ok=false;
					if(lev>1)
						flagIsOut=false;
					repaintThread=null;
					System.gc();
					speed=0;
					carSelected=1;
					cash=5000;
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;	
			}
			
			
			/**
			 * playGame
			 * Continues a saved game.
			 * @return ok - boolean
			 */
			public boolean playGame()
			{
				boolean ok=true;
				int scorea[]=null;
				try
				{
					paused=false;
					if(!resetValues())
						ok=false;
					racing=false;
					// With raceWon true, the nitro screen leaves out the fixed-car line.
					raceWon=true;
					flagIsOut=false;
					repaintThread=null;
					System.gc();
					if(!openRecords("race"))
						ok=false;
					// The race store holds the last level won, the cash and the car, and play
					// resumes at the next level. Stored level 0, meaning nothing won or the full
					// game finished, restarts at level 1 with $5000 and car 1.
					if((scorea=readScores())!=null)
					{
						difficulty1=scorea[0]+1;
						if(difficulty1==1)
						{
							cash=5000;
							carSelected=1;
							flagIsOut=true;
						}
						else
						{
							cash=scorea[1];
							carSelected=scorea[2];
							// The car picture is reloaded for the stored model.
							carObst.releaseImage();
							carObst.loadImage();
						}
					}
					else
					{
						difficulty1=1;
						cash=5000;
						carSelected=1;
						flagIsOut=true;
					}
					if(!closeRecords()) 
						ok=false;
					// Level 1 starts with the story. Later levels start at the nitro offer, as
					// after a win.
					switch(difficulty1)
					{
						case 1: 
						statecode=1;
						break;
						default:
						statecode=10;
						accidentState=0;
						break;
					}
				}
				catch(Exception e)
				{
				}
				scorea=null;
				System.gc();
				repaint();
				return ok;
			}
			
			/**
			 * run
			 */
			public void run()
			{
				try
				{
					// Runs until repaintThread no longer names this thread; clearing it stops the repaints.
					while(repaintThread==Thread.currentThread())
					{
						try
						{
							// 100 ms between frames. Speeds and distances are counted per frame,
							// so game pace follows this rate.
							Thread.sleep(100);
						}
						catch(Exception e)
						{
							
						}
						repaint();
					}
				}
				catch(Exception e)
				{
					
				}
			}
			
			/**
			 * initPlayer
			 * Places the player's car at its start position.
			 * @param level - int
			 * @return ok - boolean
			 */
			public boolean initPlayer(int level)
			{
				boolean ok=true;
				endX=30;
				endY=160;
				// A new car is built only if none exists; otherwise the existing car is moved back
				// to the start.
				if(carObst==null)
				{
					try
					{
						carObst=new Car(endX,endY,screenWidth,screenHeight,this);
						carObst.loadImage();	
					}
					catch(Exception _ex)
					{
						ok=false;
					}
				}
				else
				{
					carObst.posX=endX;
					carObst.posY=endY;
				}
				return ok;
			}
			
			
			/**
			 * Loads every shared image once, from the constructor, including the logo into
			 * splashImage. The first failure stops the sequence, leaving the later images null and
			 * the result false.
			 */
			public boolean loadImage()
			{
				boolean ok=true;
				try
				{
					roadImage=Image.createImage("/Road.png");
					splashImage=Image.createImage("/Logo.png");
					elementsImage=Image.createImage("/Elements.png");
					menuPanelImage=Image.createImage("/MenuPanel.png");
					ladyFlagImage=Image.createImage("/LadyFlag.png");
					bettingBoyImage=Image.createImage("/BettingBoy.png");
					statusScreen=Image.createImage("/StatusBar.png");
					fontImage=Image.createImage("/Font8x8.png");
					loseImage=Image.createImage("/Lose.png");
					winImage=Image.createImage("/Win.png");
					youImage=Image.createImage("/You.png");
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * renderFrame
			 * Draws one frame of the race into the off-screen buffer, or the current message screen.
			 * @param g - Graphics 
			 * @return ok - boolean
			 */
			public boolean renderFrame(Graphics g)
			{
				boolean ok=true;
				int index=0;
				if(graphics==null)
				{
					try
					{
						// The off-screen buffer is made lazily. handleMenuKey clears graphics and
						// offScreen, so each new game gets a fresh buffer.
						offScreen=Image.createImage(getWidth(),getHeight());
						graphics=offScreen.getGraphics();
					}
					catch(Exception e)
					{
						ok=false;
					}
				}
				// While racing, the frame is drawn into the off-screen buffer and copied to g once
				// at the end. Otherwise the message screen is drawn straight to g.
				if(racing)
				{
					graphics.setColor(7320617);
					graphics.fillRect(0,0,screenWidth,screenHeight);
					drawRoad(graphics);
					// During the start sequence only the scenery, the car and the flag lady are
					// drawn, and distance does not grow.
					if(flagIsOut)
					{
						for(index=0;index<farRoadside.length;index++)
						{
							try
							{
								farRoadside[index].update();
								farRoadside[index].draw(graphics);
							}
							catch(Exception _ex)
							{
									
							}
						}
						carObst.draw(graphics);
						// Frames 1-10 show the first flag pose and 11-15 the second. Frame 16
						// shows the third pose, ends the sequence and starts the race clock.
						frameCount++;
						//the lady waves the start flag
						switch(frameCount)
						{
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
							case 10:
								if(!drawImageClip(graphics,flagX,flagY,ladyFlagImage,0,0,20,22))
									ok=false;
								break;
							case 11:
							case 12:
							case 13:
							case 14:
							case 15:
								if(!drawImageClip(graphics,flagX,flagY,ladyFlagImage,20,0,20,22))
									ok=false;
								break;
							default:
								flagIsOut=false;
								frameCount=0;
								if(!drawImageClip(graphics,flagX,flagY,ladyFlagImage,40,0,20,22))
									ok=false;
								// flagUp makes the clock start only once per race.
								if(!flagUp)
								{
									bannerUp=true;
									flagUp=true;
									intialTime=System.currentTimeMillis();
								}
								break;
						}//end of switch
						drawNearRoadside(graphics);
					}
					else
					{
						// Level 1 (cycle 2) is an example. The finish stripes appear once two
						// stretches are done and distance passes 850, and the race is won when the
						// third stretch passes 1000.
						distance+=speed;
						if(distance>1000)
						{
							stretchCount++;
							switch(difficulty1)
							{
								case 1:
								case 2:
									cycle=2;
									break;
								case 3:
								case 4:
								case 5:
								case 6:
								case 7:
									cycle=3;
									break;
								case 8:
								case 9:
								case 10:
									cycle=4;
									break;
								default:
									break;
							}
							if(stretchCount>cycle)
							{
								finishReached=true;
								audioPlay(2);
								stretchCount=0;
							}
							// Distance over 1000 is dropped, not carried into the next stretch.
							distance=0;
						}
						//finish line
						if(finishLineOn)
						{
							// The stripes scroll like the road, speed pixels left and half of that
							// down, keeping the 2:1 slope of the markings.
							finishX-=speed;
							finishY+=speed/2;
							graphics.setColor(255,255,0);
							int lineX=finishX-50;
							int lineY=finishY-15;
							// Nine double lines, each 10 pixels right and 5 down from the last,
							// form the diagonal finish line.
							for(int i=0;i<9;i++)
							{
								graphics.drawLine(lineX,lineY,lineX+20,lineY-10);
								graphics.drawLine(lineX+1,lineY+1,lineX+21,lineY-9);
								lineX+=10;
								lineY+=5;
							}
						}
						else if(!nearFinish&&stretchCount>cycle-1&&distance>790)
						{
							// From distance 790 in the last stretch no new objects spawn. The
							// finish line follows at 850 on a later frame, because this branch is
							// tested first.
							nearFinish=true;
						}
						else if(stretchCount>cycle-1&&distance>850)
						{
							finishLineOn=true;
							finishX=screenWidth+20;
							finishY=screenHeight/2-10;
						}
						//lane change of the car
						if(steerFrames>0)
						{
							// Steering moves the car by stepX and stepY each frame. Reaching y 144
							// or 177 stops the move at that edge.
							steerFrames--;
							carObst.posX+=stepX;
							carObst.posY+=stepY;
							if(carObst.posY<144)
							{
								steerFrames=0;
								stepX=0;
								stepY=0;
								carObst.posY=144;
							}
							else if(carObst.posY>177)
							{
								steerFrames=0;
								stepX=0;
								stepY=0;
								carObst.posY=177;
							}
						}
						for(index=0;index<farRoadside.length;index++)
						{
							try
							{
								farRoadside[index].update();
								farRoadside[index].draw(graphics);
							}
							catch(Exception _ex)
							{
									
							}
						}
						// Large hazards use hazardActive 2-3. The flag is read again after update,
						// so an object whose flag is cleared during update is not drawn.
						for(index=0;index<2;index++)
						{
							try
							{
								if(hazardActive[index+2])
								{
									largeHazards[index].update();
									if(hazardActive[index+2])
									largeHazards[index].draw(graphics);
								}
							}
							catch(Exception _ex)
							{
								
							}
						}
						// Drawing order, back to front: far roadside, large hazards, bonuses,
						// small hazards, then the car and blockers, and last the near roadside.
						for(index=0;index<bonusActive.length;index++)
						{
							try
							{
								if(bonusActive[index])
								{
									bonuses[index].update();
									if(bonusActive[index])
									bonuses[index].draw(graphics);
								}
							}
							catch(Exception _ex)
							{
								
							}
						}
						for(index=0;index<2;index++)
						{
							try
							{
								if(hazardActive[index])
								{
									smallHazards[index].update();
									if(hazardActive[index])
									smallHazards[index].draw(graphics);
								}
							}
							catch(Exception _ex)
							{
								
							}
						}
						//randomly activates new objects
						int pick=Math.abs(random.nextInt())%30;
						// pick is 0-29 each frame. Values 0-2, 11-13 and 16-19 wake one idle
						// object each, so each object has a 1 in 30 chance per frame, and the
						// other 20 values do nothing.
						if(!nearFinish)
						{
							switch(pick)
							{
								case 0:
								case 1:
								case 2:
									if(blockerActive[pick]==false)
										blockerActive[pick]=true;
									break;
								case 11:
								case 12:
								case 13:
									// Picks 11-13 map to bonuses[0-2].
									if(bonusActive[pick-11]==false)
										bonusActive[pick-11]=true;
									break;
								case 16:
								case 17:
								case 18:
								case 19:
									// Picks 16-17 wake smallHazards; 18-19 wake largeHazards through
									// hazardActive indexes 2 and 3.
									if(hazardActive[pick-16]==false)
										hazardActive[pick-16]=true;
									break;
								default:
									break;
							}
						}
						//order in which the car and the blockers are drawn
						if(bigVehicleOverlap)
						{
							// The order values decide which blockers go behind the car and which
							// in front. Order 1 puts every blocker behind the car; order 2 draws
							// the big vehicle after the car and the other two before it.
							bigVehicleOverlap=false;
							switch(bigVehicleOrder)
							{
								case 1:
									drawBlockers(graphics,true,true,true);
									try
									{
										carObst.draw(graphics);
									}
									catch(Exception _ex)
									{
										
									}
									break;
								case 2:
									try
									{
										drawBlockers(graphics,false,true,true);
										carObst.draw(graphics);
										drawBlockers(graphics,true,false,false);
									}
									catch(Exception _ex)
									{
										
									}
									break;
								default:
									try
									{
										carObst.draw(graphics);
										drawBlockers(graphics,true,true,true);
									}
									catch(Exception _ex)
									{
									}
									break;
							}
						}
						else if(smallVehicleOverlap)
						{
							smallVehicleOverlap=false;
							switch(smallVehicleOrder)
							{
								case 3:
									drawBlockers(graphics,true,true,true);
									try
									{
										carObst.draw(graphics);
									}
									catch(Exception _ex)
									{
										
									}
									break;
								case 4:
									// Order 4 puts only the small vehicle in front of the car.
									drawBlockers(graphics,true,false,true);
									try
									{
										carObst.draw(graphics);
									}
									catch(Exception _ex)
									{
										
									}
									drawBlockers(graphics,false,true,false);
									break;
								default:
									carObst.draw(graphics);
									drawBlockers(graphics,true,true,true);
									break;
							}
						}
						else if(roadBlock)
						{ 
							roadBlock=false;
							switch(roadBlockOrder)
							{
								case 5:
									drawBlockers(graphics,true,true,true);
									try
									{
										carObst.draw(graphics);
									}
									catch(Exception _ex)
									{
										
									}
									break;
								case 6:
									// Order 6 puts only the road stone in front of the car.
									drawBlockers(graphics,true,true,false);
									try
									{
										carObst.draw(graphics);
									}
									catch(Exception _ex)
									{
										
									}
									drawBlockers(graphics,false,false,true);
									break;
								default:
									carObst.draw(graphics);
									drawBlockers(graphics,true,true,true);
									break;
							}
						}
						else
						{
							carObst.draw(graphics);
							drawBlockers(graphics,true,true,true);
						}
						//nitro lasts 20 frames
						if(nitroOn)
						{
							if(++nitroTimer>20)
							{	
								nitroOn=false;
								nitroTimer=0;
								// Speed returns to its value before the boost, so brakes pressed
								// during nitro have no lasting effect.
								speed=exitSpeed;
								if(speed<0)
									speed=0;
							}
							else if(speed>18)
								speed=18;
						}
						// While accidentState is 1-4, frameCount counts ten more frames, then the
						// race is lost with the accident screen.
						if(accidentState>=1&&accidentState<=4&&++frameCount>10)
						{
							frameCount=0;
							accidentState=0;
							if(!loseRace(4))
								ok=false;
						}
						if(mf!=null)
						{
							// An mf that is not exploding is in flight, so it moves and is drawn
							// each frame. An exploding one that hit is drawn with offsets that
							// scroll like the road.
							if(mfCount>=0&&!mf.exploding)
							{
								mf.move();
								try
								{
									mf.draw(graphics);
								}
								catch(Exception _ex)
								{
									ok=false;
								}
							}
							if(mf.exploding&&missileHit)
							{
								mf.draw(graphics);
								missileOffsetX-=speed;
								missileOffsetY+=speed/2;
							}
							// The sleep runs inside paint, so the whole frame is held for 200 ms
							// before the offsets are cleared and mf releases its images.
							if(explosionOver)
							{
								try
								{
									Thread.sleep(200);
								}
								catch(Exception _ex){}
								 
								try
								{
									missileOffsetY=0;
									missileOffsetX=0;
									explosionOver=false;
									if(mf!=null)
										mf.releaseImages();
								}
								catch(Exception _ex)
								{
									ok=false;
								}
							}
						}
						//the flag lady moves off the screen after the start
						if(bannerUp&&flagX!=-100)
						{
							// The flag lady scrolls with the road until x passes -20. Then the
							// picture is dropped and -100 marks her as gone, which stops this
							// block.
							if(flagX>=-20)
							{
								flagX-=(speed);
								flagY+=speed/2;
								if(!drawImageClip(graphics,flagX,flagY,ladyFlagImage,40,0,20,22))
									ok=false;
							}
							else
							{
								bannerUp=false;
								ladyFlagImage=null;
								flagX=-100;
								flagY=-100;
							}
						}
						drawNearRoadside(graphics);
						lastTime=System.currentTimeMillis();
						// Example: level 1 allows 55 s, so 30 s after the flag with 4 s paused
						// leaves 55 - 30 + 4 = 29. Integer division keeps whole seconds.
						remain_time=timer_TLimit-(lastTime-intialTime)/1000+pausedSeconds;
						// The clock can run out only after the flag has dropped.
						if(remain_time<0&&flagUp&&!timeOver())
							ok=false;
						// A finish reached this frame is settled after drawing. raceFinished makes
						// the repair bill leave out the flat charge.
						if(finishReached)
						{
							finishReached=false;
							raceFinished=true;
							if(!winRace())
								ok=false;
						}
					}
					// The status bar is drawn over the buffer in both the start sequence and the
					// race.
					if(!statusBar(graphics))
						ok=false;	
					try 
					{
						g.drawImage(offScreen,0,0,Graphics.TOP|Graphics.LEFT);
					} 
					catch( Exception e )
					{
					}
				}
				else 
				{
					g.setColor(0x89ddff);
					g.fillRect(0,0,screenWidth,screenHeight);
					if(!drawVariousMessages(g))
						ok=false;	
				}
				return ok;
			}
			
			/**
			 * Builds the randomly woken objects and the three blockers at their start positions,
			 * all inactive. It runs at construction and on New Game or Load Game. resetValues puts
			 * the same objects back at these positions, so the two must change together.
			 */
			public boolean createRivals()
			{
				boolean ok=true;
				try
				{
					if(bonuses!=null)
					{
						bonuses=null;
						System.gc();
					}
					bonuses=new Obstacle[3];
					bonusActive=new boolean[bonuses.length];
					int pk=0;
					for(int index=0;index<bonuses.length;index++)
					{
						// Type codes 3-5 go to bonuses, 6-7 to smallHazards and 8-9 to largeHazards.
						bonuses[index]=new Obstacle(bonusStarts[pk],bonusStarts[pk+1],screenWidth, screenHeight, this, (byte) (index+3));
						bonusActive[index]=false;
						pk+=2;
					}
					if(smallHazards!=null)
					{
						smallHazards=null;
						System.gc();
					}
					hazardActive=new boolean[4];
					smallHazards=new Obstacle[2];
					// Small hazards start at x 196 with y 50 and 80, and large ones at y 80 and
					// 110, stepping 30.
					int posY=hazardStarts[0];		
					int posX=hazardStarts[5];		
					for(int index=0;index<smallHazards.length;index++)
					{	
						smallHazards[index]=new Obstacle(posX,posY,screenWidth, screenHeight, this,(byte) (6+index));
						hazardActive[index]=false;
						posY+=30;
					}
					if(largeHazards!=null)
					{
						largeHazards=null;
						System.gc();
					}
					largeHazards=new Obstacle[2];
					posY=hazardStarts[2];			
					posX=hazardStarts[5];	 
					for(int index=0;index<largeHazards.length;index++)
					{
						largeHazards[index]=new Obstacle(posX,posY,screenWidth, screenHeight, this,(byte) (8+index));
						hazardActive[index+2]=false;
						posY+=30;
					}
					if((bigVehicle!=null)||(smallVehicle!=null)||(roadStone!=null))
					{
						bigVehicle=null;
						smallVehicle=null;
						roadStone=null;
						System.gc();
					}
					blockerActive=new boolean[3];
					blockerActive[0]=false;
					blockerActive[1]=false;
					blockerActive[2]=false;
					// The blockers start at x 196 with y 70, 40 and 100, and type codes 0-2.
					bigVehicle=new Obstacle2(blockerStarts[7],blockerStarts[3],screenWidth,screenHeight,this,(byte)0);
					smallVehicle=new Obstacle2(blockerStarts[7],blockerStarts[0],screenWidth,screenHeight,this,(byte)1);
					roadStone=new Obstacle2(blockerStarts[7],blockerStarts[6],screenWidth,screenHeight,this,(byte)2);
				}	
				catch(Exception e)
				{
					ok=false;	
				}
				return ok;
			}
			
			/**
			 * Builds three scenery rows, each starting 20 pixels past the right edge. Markings
			 * step left 30 and down 15, and the roadside rows step left 70 and down 35, all on a
			 * 2:1 slope; type codes 0-2 select the kind.
			 */
			public boolean createRoad()
			{
				boolean ok=true;
				int index=0;
				int posX=0;
				int posY=0;
				try
				{
					roadMarkings=new Obstacle[7];
					for (index=0,posX=screenWidth+20,posY=(screenHeight/2)-10;index<roadMarkings.length;index++,posX-=30,posY+=15) 
					{
						roadMarkings[index]=new Obstacle(posX, posY, screenWidth, screenHeight, this, (byte)0);
					}
					nearRoadside=new Obstacle[3];
					for(index=0,posX=screenWidth+20,posY=(screenHeight/2)+20;index<nearRoadside.length;index++,posX-=70,posY+=35) 
					{	
						nearRoadside[index]=new Obstacle(posX,posY,screenWidth,screenHeight,this,(byte)1);
					}
					farRoadside=new Obstacle[3];
					for(index=0,posX=screenWidth+20,posY=(screenHeight/2)-70;index<farRoadside.length;index++,posX-=70,posY+=35) 
					{
						farRoadside[index]=new Obstacle(posX,posY,screenWidth,screenHeight,this,(byte)2);
					}
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			
			/**
			 * Drops the scenery after a race ends. A race frame must not run until createRoad
			 * rebuilds it, which handleKey does when the next race starts.
			 */
			public boolean releaseScenery()
			{
				boolean ok=true;
				try
				{
					for (int index=0;index<roadMarkings.length;index++)
					{
						roadMarkings[index]=null;
					}
					roadMarkings=null;
					for (int index=0;index<nearRoadside.length;index++)
					{
						nearRoadside[index]=null;
					}
					nearRoadside=null;
					for (int index=0;index<farRoadside.length;index++)
					{
						farRoadside[index]=null;
					}
					farRoadside=null;
					System.gc();
				}
				catch(Exception e)
				{
					System.gc();
					ok=false;
				}
				return ok;
			}
			
			/**
			 * drawRoad
			 * Draws the road image and its moving markings.
			 * @param g - Graphics 
			 * @return ok - boolean
			 */
			public boolean drawRoad(Graphics g)
			{
				int index=0;
				boolean ok=true;
				try
				{
					// The road picture is the background, and the markings move and are drawn over
					// it.
					g.drawImage(roadImage,0,0,Graphics.TOP|Graphics.LEFT);
					g.setColor(0xffffff);
					for(index=0;index<roadMarkings.length;index++)
					{ 
						try
						{
							roadMarkings[index].update();
							roadMarkings[index].draw(g);
						}
						catch(Exception _ex)
						{
							ok=false;
						}
					}
				}
				catch(Exception _ex)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * drawNearRoadside
			 * @param g - Graphics 
			 * @return ok - boolean
			 */
			public boolean drawNearRoadside(Graphics g)
			{
				int index=0;
				boolean ok=true;
				try
				{
					// Drawn last in a frame, so the near roadside covers the car and the other
					// objects.
					for(index=0;index<nearRoadside.length;index++)
					{ 
						try
						{
							nearRoadside[index].update();
							nearRoadside[index].draw(g);
						}
						catch(Exception _ex)
						{
							ok=false;
						}
					}
				}
				catch(Exception _ex)
				{
					ok=false;
				}
				return ok;
			}
			
			
			/**
			 * calls the method to display the respective images in the screen
			 */
			public boolean drawBlockers(Graphics g,boolean big,boolean small,boolean stone)
			{
				boolean ok=false;
				try
				{	
					// Each flag allows one blocker. A blocker is drawn before it moves, the reverse of the
					// other objects.
					if(big&&blockerActive[0])
					{ 
						bigVehicle.draw(g);
						bigVehicle.update();
					}	
					if(small&&blockerActive[1])
					{
						smallVehicle.draw(g);
						smallVehicle.update();
					}
					if(stone&&blockerActive[2])
					{   
						roadStone.draw(g);
						roadStone.update();
					}	
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * Returns from the final screens to the main menu with New Game selected.
			 */
			protected void backToMenu()
			{
				menuIndex=1;
				statecode=-1;
				racing=false;
				stateR=3;
			}
			
			/**
			 * Draws the panel centred at the top of the screen: cash, time left, level, nitro
			 * packs and missiles in the 8x8 font at 9-pixel spacing, plus a speed needle.
			 */
			protected  boolean statusBar(Graphics g)
			{
				boolean ok=true;
				int accum2=9;
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
				// The clock reads 000 before the race and during the start sequence.
				if((racing==false)||(flagIsOut)){
					remain_time=0;
				}
				try
				{
					if(ok)
					{
						int xi1 = ((screenWidth - statusScreen.getWidth()) / 2);
						g.drawImage(statusScreen,xi1,0,Graphics.TOP|Graphics.LEFT);
						//cash, padded to 6 digits
						g.setColor(0,0,0);
						String width=""+cash;
						// Example: cash 5000 gives lxl 2, so two zeros then "5000" show as 005000.
						// With more than six digits lxl is negative, and the last six digits are
						// shown.
						int lxl=6-width.length();
						int index=0;
						int posX=10+xi1;
						while(index<6)
						{
							if(index<lxl)
								drawVariousgr(g,"0".toCharArray(),posX,2);
							else
								drawVariousgr(g,(""+width.charAt(index-lxl)).toCharArray(),posX,2);
							index++;
							posX+=accum2;
						}
						//remaining time, padded to 3 digits
						width=""+remain_time;
						lxl=3-width.length();
						// The last ten seconds are drawn in red.
						if((remain_time<=10)&&(remain_time>0))
							g.setColor(255,0,0);
						index=0;
						posX=117+xi1;
						while(index<3)
						{
							if(index<lxl)
								drawVariousgr(g,"0".toCharArray(),posX,2);
							else
								drawVariousgr(g,(""+width.charAt(index-lxl)).toCharArray(),posX,2);
							index++;
							posX+=accum2;
						}
						//level, padded to 2 digits
						g.setColor(0,0,0);
						width=""+difficulty1;
						lxl=2-width.length();
						index=0;
						posX=46+xi1;
						while(index<2)
						{
							if(index<lxl)
								drawVariousgr(g,"0".toCharArray(),posX,17);
							else
								drawVariousgr(g,(""+width.charAt(index-lxl)).toCharArray(),posX,17);
							index++;
							posX+=accum2;
						}
						drawVariousgr(g,(""+nostroCount).toCharArray(),117+xi1,17);
						drawVariousgr(g,(""+mfCount).toCharArray(),91+xi1,32);
						//the needle of the speedometer
						g.setColor(255,255,255);
						// The needle starts at (87,27), not shifted by xi1. Speed 0 and any
						// unlisted value point left, speeds 1-12 swing right in four steps, and 18
						// (nitro) points furthest right.
						switch(speed)
						{
							case 1:
							case 2:
							g.drawLine(87,27,77,23);
							break;
							case 3:
							case 4:
							case 5:
							case 6:
							g.drawLine(87,27,80, 19);
							break;
							case 7:
							case 8:
							case 9:
							case 10:
							g.drawLine(87,27,87,17);
							break;
							case 11:
							case 12:
							g.drawLine(87,27,92,19);
							break;
							case 18:
							g.drawLine(87,27,94,23);
							break;
							default:
							g.drawLine(87,27,80,27);
							break;
						}
					}	
				}
				catch(Exception e)
				{
					ok=false;
				}	
				return ok;
			}
			
			protected void hideNotify()
			{
				try
				{
					// When the canvas is hidden, the main menu is shown. A race in progress is
					// paused with the time stamped, so the pause is not charged, and every tune
					// stops.
					stateR=3;
					if(racing)
					{
						menuIndex=0;
						paused=true;
						pauseTime=System.currentTimeMillis();
					}
					try
					{
						for(int i=0;i<5;i++)
						{
							PLAYER[i].stop();
						}
					}
					catch(Exception e)
					{
					}
				}
				catch(Exception e)
				{
				}
			}
			
			/**
			 * loadCarImage
			 * Loads the picture of the next car when called with 2.
			 * @param correctValue - int 
			 * @return ok - boolean
			 */
			protected boolean loadCarImage(int correctValue)
			{
				boolean ok=true;
				// Loads the picture of car carSelected+1 only when the argument is 2 and no
				// picture is loaded. handleKey clears nextCarImage after the new-car screen, so
				// each purchase loads its own file. Any other argument returns true without
				// loading.
				if(correctValue==2&&nextCarImage==null)
				{
					try
					{
						nextCarImage=Image.createImage("/Car"+(carSelected+1)+".png");
					}
					catch(Exception e)
					{
						ok=false;
					}
				}
				return ok;
			}
			
			/**
			 * loseRace
			 * Ends the race and pays the bet.
			 * @param state - int message screen to show
			 * @return ok - boolean
			 */
			public boolean loseRace(int state)
			{
				boolean ok=true;
				try
				{
					racing=false;
					statecode=state;
					speed=0;
					stepX=0;
					stepY=0;
					steerFrames=0;
					// The stake comes off cash here. The repair step later clamps a negative
					// balance to zero.
					cash-=levelBets[difficulty1-1]*1000;
					if(!resetValues())
						ok=false;
					// Stopping the loop leaves the message screen to redraw on key presses.
					repaintThread=null;
					System.gc();
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			public boolean timeOver()
			{
				boolean ok=true;
				try
				{
					// Loss with the time-out screen.
					if(!loseRace(5))
						ok=false;
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * winRace 
			 * @return ok - boolean
			 */
			public boolean winRace()
			{
				boolean ok=true;
				try
				{
					speed=0;
					stepX=0;
					stepY=0;
					racing=false;
					cash+=(levelBets[difficulty1-1]*1000);
					// Level 10 goes straight to the final win screen; the other levels show the
					// win message.
					statecode=(difficulty1==10)?16:7;
					if(!resetValues())
						ok=false;
					repaintThread=null;
					System.gc();
					// Progress and the high score are saved after every win.
					if(!saveProgress())
						ok=false;
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * saveProgress
			 * @return ok - boolean
			 */
			public boolean saveProgress()	//save the results
			{
				boolean ok=true;
				int var1=difficulty1;
				int var2=carSelected;
				try
				{
					int scor[];
					if(!openRecords("race"))
						ok=false;
					// Stored as level, cash and car. A level no higher than the stored one is not
					// written, and winning level 10 stores 0, so a later load starts over. For
					// example, stored 2 and a win at level 3 with $14000 and car 1 write 3, 14000,
					// 1.
					if((scor=readScores())!=null)
					{
						if(difficulty1>scor[0]&&!writeScores((var1==10)?0:var1,cash,var2))
							ok=false;
					}
					else
						if(!writeScores(var1,cash,var2))
							ok=false;
					if(!closeRecords()) 
						ok=false;
					scor=null;
					if(!saveHighScore())
						ok=false;
					System.gc();
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			public boolean saveHighScore()
			{
				boolean ok=true;
				int scorea[]=new int[3];
				scorea[0]=scorea[1]=scorea[2]=0;
				try
				{
					if(!openRecords("score"))
						ok=false;
					if((scorea=readScores())!=null)
					{
						// Inserts cash into the top three and shifts lower entries down; ties do
						// not enter. For example, [9000, 7000, 4000] and $8000 give [9000, 8000,
						// 7000].
						if(cash>scorea[0])
						{
							scorea[2]=scorea[1];
							scorea[1]=scorea[0];
							scorea[0]=cash;
						}
						else
							if(cash>scorea[1])
							{
								scorea[2]=scorea[1];
								scorea[1]=cash;
							}
							else
								if(cash>scorea[2])
									scorea[2]=cash;
						if(!writeScores(scorea[0],scorea[1],scorea[2]))
							ok=false;
					}
					else
						if(!writeScores(scorea[0],0,0))
							ok=false;							
					if(!closeRecords())
						ok=false;
					scorea=null; 
					System.gc();
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * Sets the time limit for the current level.
			 */
			public boolean setLev()
			{
				boolean ok = true;
				try
				{
					// The time limits go with the stretch counts in renderFrame: levels 1-2 run
					// three stretches, 3-7 four and 8-10 five. For example, level 4 allows 75 s
					// for four stretches.
					switch(difficulty1)
					{
						case 1:
						timer_TLimit=55;
						break;
						case 2:
						timer_TLimit=50;
						break;
						case 3:
						timer_TLimit=45;
						break;
						case 4:
						timer_TLimit=75;
						break;
						case 5:
						timer_TLimit=75;
						break;
						case 6:
						timer_TLimit=70;
						break;
						case 7:
						timer_TLimit=70;
						break;
						case 8:
						timer_TLimit=110;
						break;		
						case 9:
						timer_TLimit=105;
						break;		
						case 10:
						timer_TLimit=100;
						break;	
						default:
						break;
					}
					// Also puts the car back at its start position.
					if(!initPlayer(difficulty1))
						ok=false;
					System.gc();
				}
				catch(Exception e)
				{
					ok=false;	
				}
				return ok;
			}
			
			public boolean resetValues()
			{
				boolean ok=true;
				int index=0;
				try
				{
					// Runs after every race and at the start of a game. It clears the clock, pause
					// times, nitro and missile stock and all spawn state, and puts every random
					// object and blocker back where createRivals placed it.
					intialTime=0;
					lastTime=0;
					timer_TLimit=0;
					remain_time=0;
					pauseTime=0;
					resumeTime=0;
					pausedSeconds=0;
					flagUp=false;
					bannerUp=false;
					speed=0;
					nitroTimer=0;
					mfCount=0;
					// Unused nitro packs and missiles do not carry over; they are bought again in
					// the shop after the repair bill.
					nostroCount=0;
					frameCount=0;
					nitroOn=false;
					missileHit=false;
					explosionOver=false;
					missileOffsetX=0;
					missileOffsetY=0;
					bigVehicleOrder=0;
					smallVehicleOrder=0;
					roadBlockOrder=0;
					try
					{
						for(index=0;index<bonusActive.length;index++)
						{
							bonusActive[index]=false;
						}
						for(index=0;index<hazardActive.length;index++)
						{
							hazardActive[index]=false;
						}
						for(index=0;index<blockerActive.length;index++)
						{
							blockerActive[index]=false;
						}
					}
					catch(Exception e)
					{	
					}
					steerLocked=false;
					stretchCount=0;
					finishLineOn=false;
					nearFinish=false;
					distance=0;
					bonuses[0].posX=bonusStarts[0];
					bonuses[0].posY=bonusStarts[1];
					bonuses[1].posX=bonusStarts[2];
					bonuses[1].posY=bonusStarts[3];
					bonuses[2].posX=bonusStarts[4];
					bonuses[2].posY=bonusStarts[5];
					smallHazards[0].posX=hazardStarts[5];
					smallHazards[0].posY=hazardStarts[0];
					smallHazards[1].posX=hazardStarts[5];
					smallHazards[1].posY=hazardStarts[2];
					largeHazards[0].posX=hazardStarts[5];
					largeHazards[0].posY=hazardStarts[2];
					largeHazards[1].posX=hazardStarts[5];
					largeHazards[1].posY=hazardStarts[4];
					bigVehicle.posX=blockerStarts[7];
					bigVehicle.posY=blockerStarts[3];
					smallVehicle.posX=blockerStarts[7];
					smallVehicle.posY=blockerStarts[0];
					roadStone.posX=blockerStarts[7];
					roadStone.posY=blockerStarts[6];
					// mf is made idle, so the next launch is accepted.
					if(carSelected==4 && mf!=null)
					{
						mf.exploding=true;
						mf.speedX=0;
						mf.speedY=0;
						mf.posX=0;
						mf.posY=0;
					}
					if(!soundSupported)
					{
						try
						{
							for(index=0;index<5;index++)
								PLAYER[index].stop();
						}
						catch(Exception e)
						{
							ok=false;
						}
					}
				}
				catch(Exception _ex)
				{
					ok=false;
				}
				System.gc();
				return ok;
			}
			
			/**
			 * overDraftCheck
			 * Lowers the level until the cash covers its bet.
			 * @return true if a level can be played
			 */
			public boolean overDraftCheck()
			{
				boolean ok=false;
				try
				{
					// Example: $8000 at level 4 (stake 12000) drops to level 3 (9000), then to
					// level 2 (7000), where play continues. At level 1 with under $5000 it returns
					// false and difficulty1 stays 1.
					while(difficulty1>=1)
					{
						if(cash>=(levelBets[difficulty1-1]*1000))
						{
							return true;
						}
						if(difficulty1<=1)
							return ok;
						difficulty1--;
					}
				}
				catch(Exception _ex)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * drawImageClip 
			 * Draws a part of an image through a clip rectangle.
			 * @param g - Graphics 
			 * @return ok - boolean
			 */
			
			public boolean drawImageClip(Graphics g,int accum2,int arg,Image appearance,int accum,int accum1,int accum4,int accum3)
			{
				boolean ok=true;
				try
				{
					// The clip limits drawing to an accum4 by accum3 window at (accum2, arg).
					// Shifting the image by the source offset (accum, accum1) puts the wanted
					// region in that window, and the clip is then reset to the full screen.
					g.setClip(accum2,arg,accum4,accum3);
					g.drawImage(appearance,accum2-accum,arg-accum1,0);
					g.setClip(0,0,screenWidth,screenHeight);
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * drawVariousgr
			 * Draws text with the 8x8 bitmap font, whose glyphs start at character 32.
			 */
			public boolean drawVariousgr(Graphics g,char[] str,int x,int y)
			{
				boolean ok=true;
				int index=0;
				int var1=0;
				int var2=0;
				try
				{
					while(index++<str.length)
					{
						// The glyph cell is the code minus 32, with eight cells per row. For
						// example, 'A' (65) is cell 33, column 1 and row 4, so the sheet is drawn
						// shifted 8 left and 32 up under an 8x8 clip.
						var1=str[index-1]-32;
						var2=(var1%8)*8;
						var1=(var1/8)*8;
						try
						{
							g.setClip(x,y,8,8);
							g.drawImage(fontImage,x-var2,y-var1,Graphics.TOP|Graphics.LEFT);
							g.setClip(0,0,screenWidth,screenHeight);
						}
						catch(Exception e)
						{
							ok=false;
						}
						x+=8;
					}
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * drawCenteredText
			 * @param g - Graphics 
			 * @return ok - boolean
			 */
			
			public boolean drawCenteredText(String str,int y,Graphics g,int flag)
			{
				boolean ok=true;
				int indexX=0;
				Font font=null;
				try
				{
					switch(flag)
					{
						case 1:
						case 2:
						font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL);
						break;
						default:
						font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
						break;
					}
					// Centres the text by halving the spare width. For example, text 100 pixels
					// wide on a 176-pixel canvas starts at 38.
					indexX=screenWidth-font.stringWidth(str);
					if(flag==1||flag==2)
					{
						int var1=font.getHeight();	 
						g.setColor(0x23669a);
						// Flag 1 boxes only the text, with 5 pixels either side, and flag 2 fills
						// a full-width band; both then switch to yellow. Flag 0 keeps the caller's
						// colour.
						if(flag==1)
						{
							g.fillRect(indexX/2-5,y-3,font.stringWidth(str)+10,var1+5);
						}
						else if(flag==2)
						{
							g.fillRect(0,y-3,screenWidth,var1+5);
						}
						// for gold color
						g.setColor(0xffff00);
					} 
					g.setFont(font);
					g.drawString(str,indexX/2,y,0);
					// The font is reset to plain small afterwards, so later drawString calls are
					// not left in bold.
					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL));
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * openRecords
			 * @param str - String
			 * @return ok - boolean 
			 */
			public boolean openRecords(String str)
			{
				boolean ok=true;
				int index=0;
				try
				{
					// Creates the store if it is missing. Record IDs start at 1, so seeding three
					// "0" records makes IDs 1-3 exist for writeScores and readScores.
					recStore=RecordStore.openRecordStore(str,true);
					if(recStore.getNumRecords()==0)
						for(index=1;index<=3;index++)
							recStore.addRecord("0".getBytes(),0,1);
				}
				catch(Exception e)
				{
					ok=false;
				}
				return ok;
			}
			
			/**
			 * closeRecords
			 */
			public boolean closeRecords()
			{
				boolean ok=true;
				try
				{
					recStore.closeRecordStore();
					recStore=null;
				}
				catch(Exception e)
				{
					recStore=null;
					ok=false;
				}
				System.gc();
				return ok;
			}
			
			/**
			 * readScores
			 */
			public int[] readScores()
			{
				int readPolicy=0;
				int scores[]=null;
				try
				{
					// Reads record i+1 as a decimal integer for each slot. One unparsable record
					// makes the whole result null, and an empty or failed store also returns null.
					if(recStore.getNumRecords()>0)
					{
						scores=new int[recStore.getNumRecords()];
						for(readPolicy=0;readPolicy<recStore.getNumRecords();readPolicy++)
						{
							try
							{
								scores[readPolicy]=Integer.parseInt(new String(recStore.getRecord(readPolicy+1)));
							}
							catch(Exception e)
							{
								scores=null;
							}
						}
					}
					else
						scores=null;
				}
				catch(Exception e)
				{
					scores=null;
				}
				System.gc();
				return scores;
			}	
			
			public boolean writeScores(int one,int two,int third)
			{
				boolean ok=true;
				String str="";
				try
				{
					str=""+one;
					// Overwrites records 1-3, which openRecords must have created. Each digit is
					// one byte, so str.length() is the byte count.
					recStore.setRecord(1,str.getBytes(),0,str.length());
					str=""+two;
					recStore.setRecord(2,str.getBytes(),0,str.length());
					str=""+third;
					recStore.setRecord(3,str.getBytes(),0,str.length());
				}
				catch(Exception e)
				{
					ok=false;
				}
				str=null;
				System.gc();
				return ok;
			}
		}
