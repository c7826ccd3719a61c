/*
 * Builds the main window of a cartogram tool: a menu bar of file and tool actions, a central
 * DrawingPanel showing the loaded MapTopology, a strip of option panels along the top and a
 * vertical zoom slider on the right. The constructor wires every control with an anonymous
 * listener that reads or changes drawPanel.getMap() and then repaints the panel by calling
 * paintComponent directly. Most combos and check boxes start disabled and are switched on by
 * loadMap, which also refills the country and attribute combos through populateDelete and
 * populateName. Static fields of ShapeToMap (trans, saveWithColor, fSize, the enable flags, rand,
 * DPAN) are the state this frame shares with the rest of the program.
 */
package GUI;

import algorithms.BivariateGastnerNewman;
import algorithms.BivariateNonContiguous;
import algorithms.BivariateRectangular;
import algorithms.CircularArc;
import algorithms.Dorling;
import algorithms.Evolution;
import algorithms.GastnerNewman;
import algorithms.IterativeTRect;
import algorithms.NonContiguous;
import algorithms.RectangularCartogram;
import algorithms.TShapeCartogram;

import com.vividsolutions.jump.feature.AttributeType;

import graph.MapTopology;
import graph.ShapeToMap;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every control is a field so that listeners created early in the constructor can reach controls
 * created later; those listeners only run after construction has finished, by which time every
 * field they use has been assigned.
 */
public class MapFrame extends JFrame 
{

	private JMenuBar menuBar;
	private JMenu menuFile;
	private JMenu menuTool;
	/**
	 * Menu rebuilt by populateDelete with one item per listed country; choosing an item deletes
	 * the country whose name is the item's text.
	 */
	private JMenu delete;
	
	/**
	 * Strip placed at BorderLayout.NORTH; each option group (view, operations, color and font,
	 * schematize, random, algorithm, debug) is added to it in turn, and its FlowLayout wraps them
	 * onto new rows when the frame is too narrow.
	 */
	public JPanel menuPanel;
	/**
	 * Vertical slider from 50 to 5000, starting at 1500; its ratio to zoomVal rescales the panel,
	 * and mouse drags in translate mode are divided by its value.
	 */
	private JSlider zoom;

	private JCheckBox showMap;
	private JCheckBox showDual;
	private JCheckBox showGrid;
	private JCheckBox showCol;
	private JCheckBox showName;
	private JCheckBox showOp;
	private JCheckBox showRandom;
	private JCheckBox nbor;
	private JCheckBox nonNbor;
	private JCheckBox between;
	private JCheckBox contain;
	private JCheckBox bivariate;
	private JCheckBox same;
	private JTextField minW;
	private JTextField maxW;
	private JTextField maxE;
	private JTextField aspect;
	private JTextField from;
	private JTextField to;
	private JTextField scaleText;
	private JButton manualNext;
	private JButton computeDual;
	private JButton trianButton;
	private JButton merL;
	private JButton delL;
	private JButton delAll;
	private JButton nameL;
	private JButton cartoL;
	private JButton schemaButton;
	private JButton colButton;
	private JButton randomButton;
	/**
	 * Central canvas that holds the current map; nearly every handler reaches the map through
	 * drawPanel.getMap().
	 */
	private DrawingPanel drawPanel;
	private JLabel viewL;
	private JLabel opL;
	private JLabel toL;
	private JLabel withL;
	private JLabel asL;
	private JLabel mouseF;
	private JLabel minWL;
	private JLabel maxWL;
	private JLabel errType;
	private JLabel errMeasure;
	private JLabel stepL;
	private JLabel aspectL;
	private JPanel colorPanel;
	private JPanel opPanel;
	private JPanel schemaPanel;
	private JPanel randomPanel;
	private JPanel colorFontPanel;
	private JPanel fontPanel;
	private JRadioButton transBut;
	private JRadioButton screenBut;
	/**
	 * The country pickers delCombo, mergeFrom, containCombo, countryCombo and colorCountry are all
	 * filled by populateDelete: a blank first entry followed by the names of countries that are
	 * neither special nor dummy. Handlers read position 0 as nothing chosen.
	 */
	private JComboBox delCombo;
	private JComboBox mergeFrom;
	private JComboBox mergeTo;
	private JComboBox nameCombo;
	private JComboBox algoChoose;
	private JComboBox weightChoose;
	private JComboBox weight2;
	private JComboBox countryCombo;
	private JComboBox withCombo;
	private JComboBox colorCountry;
	private JComboBox containCombo;
	private JTextField colSelect;
	private JTextField fontSize;
	/**
	 * Maps a weight combo position minus one to an attribute number, with 0 standing for area.
	 * Example: attributes Name (string), Pop (integer), GDP (double) give the items "", Area, Pop,
	 * GDP and the array {0, 2, 3}; choosing GDP at position 3 reads attributeIndex[2] = 3, and
	 * attributeNames[3-1] is GDP.
	 */
	private int[] attributeIndex;
	
	/**
	 * Slider value at the last applied zoom. It is set to the slider's value right after the
	 * slider is built, so the first change scales by the new value over 1500, e.g. moving to 3000
	 * doubles the panel size.
	 */
	private double zoomVal = 1.0;
	/**
	 * Fraction handed to every schematize call; no code in this class changes it.
	 */
	private double percent = 0.5;

	public MapFrame()
	{
		super("Cartogram Visualization");
		
		//screen position and size
		setLocation(250,0);
		setSize(1250,768);
		
		//menu
		menuBar = new JMenuBar(); 
		menuFile = new JMenu("File");
		menuBar.add(menuFile);
		
		JMenuItem loadShape = new JMenuItem("Load Map from ShapeFile");
		menuFile.add(loadShape);
		// Loads a map from a shape file chosen in a dialog; neighbours are computed before
		// loadMap, as in the other loaders, so the map reaches the panel with its neighbour lists
		// in place.
		loadShape.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				//select shape files
				String shpFile = ShapeToMap.openFile();
				System.out.println(shpFile);
				// A null from openFile leaves the current map untouched.
				if(shpFile == null)
					return;

				//load a MapTopology from the shape file, and display it on screen
				MapTopology map= ShapeToMap.loadMapFromShape(shpFile);
				map.computeNeighbors();		
				loadMap(map);
			}
		});
		
		JMenuItem loadDat = new JMenuItem("Load Map");
		menuFile.add(loadDat);
		// Loads a map file directly. Unlike the shape-file loader, this one also sets map.path to
		// the chosen file name without its extension; outputs such as _fracArea.dat and Write
		// Attributes are named from that path.
		loadDat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String file = ShapeToMap.openFile();
				System.out.println(file);
				if(file != null)
				{
					MapTopology map= new MapTopology(file);
					map.computeNeighbors();		
					map.path = ShapeToMap.dropExtension(file);
					loadMap(map);
				}				
			}
		});
		
		JMenuItem saveDat = new JMenuItem("Save Map");
		menuFile.add(saveDat);
		// Saves the displayed map as a map file plus a sibling weights file, e.g. choosing
		// world.dat also writes world_weights.dat.
		saveDat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String file = ShapeToMap.saveFile();
				System.out.println(file);
				if(file != null)
				{
					// Static flag shared through ShapeToMap; the map-file save paths set it just
					// before writing, false here and true for Save Map with Color.
					ShapeToMap.saveWithColor =false;
					// A new MapTopology is built from the displayed map and both files are written
					// from that object.
					MapTopology map = new MapTopology(drawPanel.getMap());
					map.writeMap(file);
					map.writeData(ShapeToMap.dropExtension(file)+"_weights.dat");
				}                                     
			}
		});
		
		JMenuItem saveJson = new JMenuItem("Save Map as json");
		menuFile.add(saveJson);
		// Same dialog as Save Map, but writes one JSON file through saveAsJson and no weights
		// file.
		saveJson.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String file = ShapeToMap.saveFile();
				System.out.println(file);
				if(file != null)
				{
					ShapeToMap.saveWithColor =false;
					MapTopology map = new MapTopology(drawPanel.getMap());
					map.saveAsJson(file);
				}                                                    
			}
		});
		
		JMenuItem saveCol = new JMenuItem("Save Map with Color");
		menuFile.add(saveCol);
		saveCol.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String file = ShapeToMap.saveFile();
				System.out.println(file);
				if(file != null)
				{
					// The only difference from Save Map is this flag value.
					ShapeToMap.saveWithColor =true;
					
					MapTopology map = new MapTopology(drawPanel.getMap());
					map.writeMap(file);
					map.writeData(ShapeToMap.dropExtension(file)+"_weights.dat");
				}                                     
			}
		});
		
		JMenuItem fracArea = new JMenuItem("Save Percentage of Area");
		menuFile.add(fracArea);
		fracArea.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				// No dialog: the output name is map.path, as set when the map was loaded, plus
				// _fracArea.dat.
				MapTopology map = drawPanel.getMap();
				String file = map.path+"_fracArea.dat";
				System.out.println(file);
				
				// The loop does not stop at the first hit, so if several attributes are called
				// Name in any letter case the last one wins; -1 means none was found and each
				// country's own name is written instead.
				int nameIndex = -1;
				for(int i=0;i<map.numAttribute;i++)
				    if(map.attributeNames[i].equalsIgnoreCase("Name"))
				    	nameIndex = i;
				
				// Percentages are recomputed right before writing, so they match the map's
				// geometry at the moment of saving.
				map.computePercentAreaForCountries();
				System.out.println("Total Area = "+map.totalArea());
				// Each row is the name or Name attribute value, a space and the percentage; an
				// IOException is printed and any rows already written stay in the file.
				try{
				BufferedWriter w = new BufferedWriter(new FileWriter(file));
				//write header
				w.write("Name     Percentage of Total Area");
				w.newLine();
				for(int i=0;i< map.numCountries;i++)
				{
					MapTopology.Country c = map.countries.get(i);
					// Dummy and special countries get no row.
					if(c.isdummy || c.isSpecial)
						continue;
					if(nameIndex == -1)
					    w.write(c.name+"");
					else
						w.write(c.attributeValue[nameIndex]+"");
					w.write(" "+c.percentArea);
					w.newLine();
				}	
				w.close();	
				}catch(IOException e)
				{e.printStackTrace();}
			}
		});
		
		JMenuItem addWeight = new JMenuItem("Add Attributes");
		menuFile.add(addWeight);
		addWeight.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String file = ShapeToMap.openFile();
				System.out.println(file);
				if(file != null)
				{
				    drawPanel.getMap().addAttributes(file);
				    int index = nameCombo.getSelectedIndex();
				    populateName();  //first repopulate the Name Combo for selecting country names
				    if(index >= 0) nameCombo.setSelectedIndex(index); //then restore the previous selection
				}
			}
		});
		
		JMenuItem writeData = new JMenuItem("Write Attributes");
		menuFile.add(writeData);
		writeData.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				// Attributes go to path plus _weights.dat, the same name the save actions write
				// beside a map file.
				System.out.println(drawPanel.getMap().path+"_data.dat");
				drawPanel.getMap().writeData(drawPanel.getMap().path+"_weights.dat");				
			}
		});
		
		JMenuItem addCol = new JMenuItem("Add Color");
		menuFile.add(addCol);
		addCol.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String file = ShapeToMap.openFile();
				System.out.println(file);
				if(file != null)
				{
				    drawPanel.getMap().addColor(file);
				    // Repaints straight through paintComponent with the panel's current Graphics,
				    // the pattern every handler in this class follows after changing the map.
				    drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
		});
		
		JMenuItem capture = new JMenuItem("Save Screenshot");
		menuFile.add(capture);
		capture.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				String file = ShapeToMap.saveFile();
				System.out.println(file);
				if(file != null)
				{
					// The chosen name keeps its stem and gets a .jpg ending, e.g. shot.png becomes
					// shot.jpg.
					file = ShapeToMap.dropExtension(file)+".jpg";
					//wait a little bit, so that the file choose dialog can be removed
					try {
						TimeUnit.MILLISECONDS.sleep(50);
					} catch(InterruptedException ex) { ex.printStackTrace();}
					// This overload crops the capture to the map's envelope plus a margin.
					captureScreen(file);
				}                                     
			}
		});
		
		menuTool = new JMenu("Tools");
		menuBar.add(menuTool);
		JMenuItem scematize = new JMenuItem("Schematize Map");
		menuTool.add( scematize );
		scematize.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				System.out.println("--------------------------------");
				// Paths are found at most once per map thanks to foundPaths, then every boundary
				// is schematized with percent.
				if(!drawPanel.getMap().foundPaths)
				    drawPanel.getMap().findAllPaths();
				drawPanel.getMap().schematizeAll(percent);
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		
		JMenuItem paths = new JMenuItem("Find All Paths");
		menuTool.add( paths );
		paths.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				System.out.println("--------------------------------");
				// Recomputes all paths each time, whether or not they were found before.
				drawPanel.getMap().findAllPaths();
				System.out.println("Paths computed");
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		
		JMenuItem scematizeOne = new JMenuItem("Schematize a Path");
		menuTool.add( scematizeOne );
		scematizeOne.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				MapTopology map = drawPanel.getMap();
				// Picks a country uniformly at random by position in countries, which may also
				// land on a dummy or special entry.
				MapTopology.Country c = map.countries.get((int)Math.floor(Math.random()*(map.numCountries)));
				// r is uniform in [0, numNeighbor+2). With 3 neighbours, r in [0, 3] (chance 3/5)
				// picks a shared boundary and r in (3, 5) (chance 2/5) picks the outer boundary.
				double r = Math.random()*(c.numNeighbor+2);
				if(r <= c.numNeighbor)
				{
					MapTopology.HalfEdge edge= c.neighbors;
					// i is an int compared with a double, so the loop steps floor(r) times: r =
					// 2.7 moves two edges along the neighbour list from c.neighbors.
					for(int i=1;i<=r;i++)
					    edge = edge.next;
					System.out.println("boundary between countries "+c.name+" and "+edge.target.name+" selected");
					map.schematizeOne(edge, percent);
				}
				else
				{
					System.out.println("outer boundary of country "+c.name+" selected");
					map.schematizeOne(c, percent);
				}
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		
		JMenuItem dual = new JMenuItem("Compute Dual");
		menuTool.add( dual );
		dual.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				// Sorts the neighbours on every use, then shows the dual and switches its check
				// box on, which also enables that box after loadMap disabled it.
				drawPanel.getMap().sortNeighbors();
				drawPanel.showDual();
				showDual.setEnabled(true);
				showDual.setSelected(true);
			}
		});
		
		JMenuItem trianDual = new JMenuItem("Triangulate Dual");
		menuTool.add( trianDual );
		trianDual.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				// Order matters here: neighbours are sorted only if not sorted yet, then the frame
				// is created, the dual triangulated and the Schnyder data computed, before the
				// dual is shown.
				if(drawPanel.getMap().sorted ==false)
				   drawPanel.getMap().sortNeighbors();
				drawPanel.getMap().createFrame();
				drawPanel.getMap().triangulate();
				drawPanel.getMap().computeSchnyder();
				drawPanel.showDual();
				showDual.setEnabled(true);
				showDual.setSelected(true);
			}
		});


		
		delete = new JMenu("Delete a Country");
		menuTool.add( delete );
		delete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
			}
		});


		setLayout(new BorderLayout());
		
		//drawPanel
		drawPanel = new DrawingPanel(this, null);
		drawPanel.setSize(900,675);
		// Mouse handling on the canvas: right click hides all names, left click either adds a
		// control point or toggles one country's name, and a press-release drag either pans the
		// map or captures a screen region depending on ShapeToMap.trans.
		drawPanel.addMouseListener(new MouseListener()
		{
			// Press position kept from mousePressed so that mouseReleased can measure the drag.
			int xPressed,yPressed;
			public void mouseClicked(MouseEvent m)
			{
				// Right click clears showName on every country and repaints, even when no map is
				// loaded.
				if(SwingUtilities.isRightMouseButton(m))
				{
					if(drawPanel.getMap() != null)
				    for(int i=0;i<drawPanel.getMap().numCountries;i++)
				    	drawPanel.getMap().countries.get(i).showName = false;
					drawPanel.paintComponent(drawPanel.getGraphics());
					return;
				}
				if(drawPanel.getMap()== null)
				     return;
				// Control-point mode: the click is mapped back to map coordinates with
				// getReverseX/getReverseY, printed and handed to addControlPointAtClick.
				if(ShapeToMap.controlPointOnClick)
				{
					System.out.println(drawPanel.getXCoordinate(drawPanel.getReverseX(m.getX()))+", "+drawPanel.getYCoordinate(drawPanel.getReverseY(m.getY()))); 
					drawPanel.getMap().addControlPointAtClick(drawPanel.getReverseX(m.getX()), drawPanel.getReverseY(m.getY()));
				    drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else
				{
					// getCountryAtClick is shifted by one so that a miss gives 0 or less and
					// returns here; a hit on country 4 gives 5, and countries.get(5-1) is that
					// country.
					int index = drawPanel.getMap().getCountryAtClick(drawPanel.getReverseX(m.getX()), drawPanel.getReverseY(m.getY()))+1;
					if(index <= 0) return;
					drawPanel.getMap().countries.get(index-1).showName = !drawPanel.getMap().countries.get(index-1).showName;
					// The shifted value is used as the combo position, since position 0 of the
					// combo is the blank entry; the explicit enables make the color controls
					// usable at once.
					if(showCol.isSelected())
					{
						colorCountry.setSelectedIndex(index);
						asL.setEnabled(true);
						colSelect.setEnabled(true);
						colButton.setEnabled(true);
					}
					// Selecting the clicked country in containCombo makes it the fixed country
					// when containing is checked for random pairs.
					if(showRandom.isSelected())	
						containCombo.setSelectedIndex(index);
				    drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
			public void mouseEntered(MouseEvent arg0) {}
			public void mouseExited(MouseEvent arg0) {}
			public void mousePressed(MouseEvent ev) 
			{
				xPressed = ev.getX();
				yPressed = ev.getY();
			}
			public void mouseReleased(MouseEvent ev)
			{
				// Focus goes back to the canvas, because its key listener only receives Ctrl
				// shortcuts while it holds focus.
				drawPanel.requestFocus();
				if(ShapeToMap.trans)
				{
					// Integer arithmetic scales the drag by panel size over zoom: width 900, a
					// 150-pixel drag and zoom 1500 give 900*150/1500 = 90.
					drawPanel.translate(drawPanel.getWidth()*(ev.getX()-xPressed)/zoom.getValue(), drawPanel.getHeight()*(ev.getY()-yPressed)/zoom.getValue());
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else
				{
					// Screenshot mode: the dragged rectangle is captured into a file chosen now.
					int w,h,x1,y1;
					String file = ShapeToMap.saveFile();
					if(file == null) return;
					file = ShapeToMap.dropExtension(file)+".jpg";
					System.out.println(file);
					// Same short pause as the menu capture, so the dialog just closed is not in
					// the captured pixels.
					try {
						TimeUnit.MILLISECONDS.sleep(50);
					} catch(InterruptedException ex) {ex.printStackTrace();}
					// The rectangle is normalised whatever the drag direction: press (300,200) and
					// release (100,250) give x1 = 100, w = 200, y1 = 200, h = 50.
					if(xPressed<ev.getX())
					{
						w = ev.getX()-xPressed;
						x1 = xPressed;
					}
					else
					{
						w = xPressed-ev.getX();
						x1 = ev.getX();
					}
					if(yPressed<ev.getY())
					{
						h = ev.getY()-yPressed;
						y1 = yPressed;
					}
					else
					{
						h = yPressed-ev.getY();
						y1 = ev.getY();
					}
					captureScreen(x1,y1,w,h,file);
				}
			}
		});
		// Ctrl shortcuts on the canvas: L loads, S saves the map, C saves with color, J saves
		// JSON, X captures the map and A does both the color save and the capture.
		drawPanel.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent ev) {}
			public void keyPressed(KeyEvent ev)
			{
				// Only key presses with Ctrl held are handled; anything else is ignored.
				if((ev.getModifiers() & KeyEvent.CTRL_MASK)!=0)
				{
					// Ctrl+L works without a map and mirrors the Load Map menu item.
					if(ev.getKeyCode() == KeyEvent.VK_L)
					{
						String file = ShapeToMap.openFile();
						System.out.println(file);
						if(file != null)
						{
							MapTopology map= new MapTopology(file);
							map.computeNeighbors();		
							map.path = ShapeToMap.dropExtension(file);
							loadMap(map);
						}
						return;
					}
					if(drawPanel.getMap()== null)
						return;
					// Other keys return before the dialog opens, so exactly these five ask for a
					// file name, once.
					if(ev.getKeyCode() != KeyEvent.VK_S && ev.getKeyCode() != KeyEvent.VK_C
					   && ev.getKeyCode() != KeyEvent.VK_J && ev.getKeyCode() != KeyEvent.VK_X
					   && ev.getKeyCode() != KeyEvent.VK_A)
						return;           
					String file = ShapeToMap.saveFile();
					if(file == null) return;
					// The branches are not exclusive: Ctrl+A passes both the C/A and the X/A tests
					// and writes .dat, _weights.dat and .jpg files from one chosen name.
					if(ev.getKeyCode() == KeyEvent.VK_S)
					{
						file = ShapeToMap.dropExtension(file)+".dat";
						ShapeToMap.saveWithColor = false;
						MapTopology map = new MapTopology(drawPanel.getMap());
						map.writeMap(file);
						map.writeData(ShapeToMap.dropExtension(file)+"_weights.dat");
					}
					if(ev.getKeyCode() == KeyEvent.VK_C || ev.getKeyCode() == KeyEvent.VK_A)
					{
						// The chosen name's extension is dropped and replaced, e.g. map.txt gives
						// map.dat and map_weights.dat.
						file = ShapeToMap.dropExtension(file)+".dat";
						ShapeToMap.saveWithColor = true;
						MapTopology map = new MapTopology(drawPanel.getMap());
						map.writeMap(file);
						map.writeData(ShapeToMap.dropExtension(file)+"_weights.dat");
					}
					if(ev.getKeyCode() == KeyEvent.VK_J)
					{
						// This JSON path does not set saveWithColor, so the flag keeps whatever
						// value an earlier save left.
						file = ShapeToMap.dropExtension(file)+".json";
						MapTopology map = new MapTopology(drawPanel.getMap());
						map.saveAsJson(file);
					}
					if(ev.getKeyCode() == KeyEvent.VK_X || ev.getKeyCode() == KeyEvent.VK_A )
					{
						file = ShapeToMap.dropExtension(file)+".jpg";
						try {
							TimeUnit.MILLISECONDS.sleep(50);
						} catch(InterruptedException ex) { ex.printStackTrace();}
						captureScreen(file);
					}
				}
			}
			public void keyReleased(KeyEvent ev) {}			
		});
		add(drawPanel, BorderLayout.CENTER);
		drawPanel.setFocusable(true);
		// Publishes the canvas through a static field of ShapeToMap so other code can reach it.
		ShapeToMap.DPAN = drawPanel;
		
		//menu panel
		menuPanel = new JPanel();
		menuPanel.setBorder( BorderFactory.createEtchedBorder() );
		menuPanel.setLayout(new FlowLayout());
		add(menuPanel, BorderLayout.NORTH);
		
		//view
		JPanel viewPanel = new JPanel();
		viewPanel.setBorder(BorderFactory.createEtchedBorder());
		viewPanel.setLayout( new BorderLayout());
		menuPanel.add(viewPanel);
		viewL = new JLabel("                                    View");
		viewPanel.add(viewL, BorderLayout.NORTH);
		viewL.setBorder(BorderFactory.createEtchedBorder());
		JPanel viewOptionPanel = new JPanel();
		viewOptionPanel.setBorder( BorderFactory.createEtchedBorder());
		viewOptionPanel.setLayout(new GridLayout(3,1));
		viewPanel.add(viewOptionPanel, BorderLayout.CENTER);
		
		
		JPanel colPanel = new JPanel();
		colPanel.setLayout(new FlowLayout());
		viewOptionPanel.add(colPanel);
		showCol = new JCheckBox("Color & font");
		showCol.setSelected(false);
		showCol.setEnabled(false);
		// Turning colors on or off also shows or hides the color and font panel.
		showCol.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{    
				if(showCol.isSelected())
				{
					drawPanel.showColors();	
					colorFontPanel.setVisible(true);
				}
				else
				{
					drawPanel.hideColors();	
					colorFontPanel.setVisible(false);
				}
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});		
		colPanel.add( showCol );
		
		showOp = new JCheckBox("Operations");
		showOp.setSelected(false);
		showOp.setEnabled(false);
		showOp.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{    
				// One box drives two static flags and two panels together, so operations and
				// schematizing are always shown or hidden as a pair.
				if( showOp.isSelected() )
				{
					ShapeToMap.enableOperation = true;
					ShapeToMap.enableSchematize = true;
					opPanel.setVisible(true);
					schemaPanel.setVisible(true);
				}
				else
				{
					ShapeToMap.enableOperation = false;
					ShapeToMap.enableSchematize = false;
					opPanel.setVisible(false);
					schemaPanel.setVisible(false);
				}
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});		
		colPanel.add( showOp );

		JPanel namePanel = new JPanel();
		namePanel.setLayout(new FlowLayout());
		viewOptionPanel.add(namePanel);
		
		showRandom = new JCheckBox("Random");
		showRandom.setSelected(false);
		showRandom.setEnabled(false);
		// Shows or hides the random-pair panel; no map state changes.
		showRandom.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{            
				if( showRandom.isSelected() )
				{
					randomPanel.setVisible(true);
				}
				else
				{
					randomPanel.setVisible(false);
				}
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});		
		namePanel.add( showRandom );
		
		showName = new JCheckBox("Name as");
		showName.setSelected(false);
		showName.setEnabled(false);
		showName.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{    
				// nameCombo positions are Index, Area, then the attributes in order, and setName
				// receives that position for every country.
				int index = nameCombo.getSelectedIndex();
				if( index >= 0 && showName.isSelected() )
				{
					System.out.println("index="+index);
					for(int i=0;i<drawPanel.getMap().numCountries;i++)
				         drawPanel.getMap().countries.get(i).setName(index);
					// populateDelete runs after the names change because the country combos and
					// the delete menu list these names; it also clears their current selections.
					populateDelete();
					drawPanel.showNames();
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else
					drawPanel.hideNames();
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});		
		namePanel.add( showName );
		
		nameCombo = new JComboBox();
		nameCombo.setEnabled(false);
		nameCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int index = nameCombo.getSelectedIndex();
				// A new name source only takes effect while Name as is checked; otherwise the
				// choice waits until the box is ticked.
				if( index >= 0 && showName.isSelected() )
				{
					for(int i=0;i<drawPanel.getMap().numCountries;i++)
				         drawPanel.getMap().countries.get(i).setName(index);
					populateDelete();
					drawPanel.showNames();
					drawPanel.paintComponent(drawPanel.getGraphics());  //the countries are already selected, update the panel
				}
			}
		});
		namePanel.add( nameCombo);
		
		JPanel mapDuPanel = new JPanel();
		mapDuPanel.setLayout(new FlowLayout());

		showMap = new JCheckBox("Map");
		showMap.setEnabled(false);
		showMap.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if( showMap.isSelected() )
				{
					drawPanel.showMap();					
				}
				else drawPanel.hideMap();
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		colPanel.add(showMap);
				
		showDual = new JCheckBox("Dual");
		showDual.setEnabled(false);
		showDual.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if( showDual.isSelected() )
				{
					drawPanel.showDual();					
				}
				else drawPanel.hideDual();
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		colPanel.add(showDual);

		
		JPanel mousePanel = new JPanel();
		mousePanel.setLayout(new FlowLayout());
		viewOptionPanel.add(mousePanel);

		transBut = new JRadioButton("Translate");
		transBut.setEnabled(false);
		// The two radio buttons are kept exclusive by hand: selecting one sets ShapeToMap.trans
		// and clears the other.
		transBut.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if( transBut.isSelected() )
				{
					ShapeToMap.trans = true;
					screenBut.setSelected(false);
				}
			}
		});
		mousePanel.add(transBut);

		screenBut = new JRadioButton("Screenshot");
		screenBut.setEnabled(false);
		screenBut.addItemListener( new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if( screenBut.isSelected() )
				{
					ShapeToMap.trans = false;
					transBut.setSelected(false);
				}
			}
		});
		mousePanel.add(screenBut);
		
		opPanel = new JPanel();
		opPanel.setBorder( BorderFactory.createEtchedBorder() );
		opPanel.setLayout(new BorderLayout());
		menuPanel.add(opPanel);
		// Starting visibility follows the static flag; afterwards the Operations box controls it.
		if(ShapeToMap.enableOperation) opPanel.setVisible(true);
		else                           opPanel.setVisible(false);
		
		opL = new JLabel("Graph Operation");
		opL.setBorder( BorderFactory.createEtchedBorder() );
		opPanel.add(opL, BorderLayout.NORTH);
		
		JPanel graphPanel = new JPanel();
		graphPanel.setBorder( BorderFactory.createEtchedBorder( ) );
		graphPanel.setLayout(new GridLayout(2,1));
		opPanel.add(graphPanel, BorderLayout.CENTER);
		
		JPanel graphPanelTop = new JPanel();
		graphPanelTop.setLayout(new FlowLayout());
		graphPanel.add(graphPanelTop);
		
		JPanel deletePanel = new JPanel();
		deletePanel.setBorder( BorderFactory.createEtchedBorder() );
		deletePanel.setLayout(new FlowLayout());
		graphPanelTop.add(deletePanel);
		
		delL = new JButton("Delete ");
		delL.setEnabled(false);
		delL.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				int index = delCombo.getSelectedIndex();
				// The combo position minus one is passed as the country index, undoing the blank
				// first entry.
				drawPanel.getMap().deleteCountry(index-1);
				populateDelete();
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		deletePanel.add(delL);
		
		delAll = new JButton("Delete all but");
		delAll.setEnabled(false);
		delAll.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				int index = delCombo.getSelectedIndex();
				// Keeps only the chosen country by the same index rule as Delete, then refreshes
				// every country list.
				drawPanel.getMap().deleteAllCountryBut(index-1);
				populateDelete();
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		deletePanel.add(delAll);
		
		delCombo = new JComboBox();
		delCombo.setEnabled(false);
		delCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int index = delCombo.getSelectedIndex();
				// Position 0, or -1 while the combo is being cleared, disables both delete
				// buttons.
				if( index <= 0 )
				{
					delL.setEnabled(false);
					delAll.setEnabled(false);
				}
				else
				{
					delL.setEnabled(true);
					delAll.setEnabled(true);
				}
			}
		});
		deletePanel.add( delCombo );
		
		JPanel graphPanelBot = new JPanel();
		graphPanelBot.setLayout(new FlowLayout());
		graphPanel.add(graphPanelBot);

		JPanel scalePanel = new JPanel();
		scalePanel.setBorder( BorderFactory.createEtchedBorder() );
		scalePanel.setLayout(new FlowLayout());
		graphPanelBot.add(scalePanel);

		JButton scaleBut = new JButton("Scale by ");
		scaleBut.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Text such as " 1.0 " is trimmed before parsing; text that is not a number throws
				// NumberFormatException out of the handler before the map is touched.
				double factor= Double.parseDouble( scaleText.getText().trim() );

				drawPanel.getMap().ComputeEnvelop(); 
				// The envelope centre on screen is taken before scaling so the map can be moved
				// back to it afterwards.
				double x0= drawPanel.getXCoordinate((drawPanel.getMap().minX + drawPanel.getMap().maxX)/2.0);
				double y0=  drawPanel.getYCoordinate((drawPanel.getMap().minY + drawPanel.getMap().maxY)/2.0);
				drawPanel.getMap().scale( factor );
				drawPanel.getMap().ComputeEnvelop();
				drawPanel.resetTranslation();
				double x= drawPanel.getXCoordinate((drawPanel.getMap().minX + drawPanel.getMap().maxX)/2.0);
				double y=  drawPanel.getYCoordinate((drawPanel.getMap().minY + drawPanel.getMap().maxY)/2.0);
				// The shift is truncated to whole pixels: centres at 400.0 before and 437.8 after
				// give a translate of 37.
				drawPanel.translate((int)(x-x0), (int)(y-y0));
				drawPanel.paintComponent( drawPanel.getGraphics() );				
			}
		});
		scalePanel.add(scaleBut);
		
		scaleText = new JTextField(" 1.0 ");
		scaleText.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Pressing Enter in the field does the same scale-and-recentre as the button.
				double factor= Double.parseDouble( scaleText.getText().trim() );

				drawPanel.getMap().ComputeEnvelop(); 
				double x0= drawPanel.getXCoordinate((drawPanel.getMap().minX + drawPanel.getMap().maxX)/2.0);
				double y0=  drawPanel.getYCoordinate((drawPanel.getMap().minY + drawPanel.getMap().maxY)/2.0);
				drawPanel.getMap().scale( factor );
				drawPanel.getMap().ComputeEnvelop();
				drawPanel.resetTranslation();
				double x= drawPanel.getXCoordinate((drawPanel.getMap().minX + drawPanel.getMap().maxX)/2.0);
				double y=  drawPanel.getYCoordinate((drawPanel.getMap().minY + drawPanel.getMap().maxY)/2.0);
				//move the center of the map to the original position
				drawPanel.translate((int)(x-x0), (int)(y-y0));
				drawPanel.paintComponent( drawPanel.getGraphics() );				
			}
		});
		scalePanel.add(scaleText);
		
		JPanel mergePanel = new JPanel();
		mergePanel.setBorder( BorderFactory.createEtchedBorder() );
		mergePanel.setLayout(new FlowLayout());
		graphPanelBot.add(mergePanel);
		
		merL = new JButton("Merge ");
		merL.setEnabled(false);
		merL.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int from = mergeFrom.getSelectedIndex();
				int to = mergeTo.getSelectedIndex();
				// Both raw combo positions are passed on; mergeTo's positions count the neighbour
				// list built when the source was chosen, not the full country list.
				if( from > 0 && to > 0 )
				{
					drawPanel.getMap().mergeCountries(from,to);
					populateDelete();
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
		});
		mergePanel.add(merL);
		
		mergeFrom = new JComboBox();
		mergeFrom.setEnabled(false);
		mergeFrom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Choosing a source refills mergeTo with a blank entry and that country's
				// neighbours, leaving out special and dummy ones, in neighbour-list order.
				int index = mergeFrom.getSelectedIndex();
				if( index > 0 )
				{
					toL.setEnabled(true);
					mergeTo.setEnabled(true);
					mergeTo.removeAllItems();
					mergeTo.addItem("");
					MapTopology.Country c = drawPanel.getMap().countries.get(index-1);
					MapTopology.HalfEdge nbr= c.neighbors;
					
					// The loop visits numNeighbor half-edges, advancing on every pass, so a
					// skipped neighbour still uses up one step.
					for(int i=0;i<c.numNeighbor;i++)
					{
						if( nbr.target.isSpecial || nbr.target.isdummy )
							nbr = nbr.next;
						else
						{
					        mergeTo.addItem(nbr.target.name);
					        nbr = nbr.next;
						}
					}
				}
				else
				{
					// Clearing the source disables the target and the merge button but leaves
					// mergeTo's old entries in place.
					toL.setEnabled(false);
					merL.setEnabled(false);
					mergeTo.setEnabled(false);
				}
			}
		});
		mergePanel.add( mergeFrom );
		
		toL = new JLabel(" to ");
		toL.setEnabled(false);
		mergePanel.add( toL);
		
		mergeTo = new JComboBox();
		mergeTo.setEnabled(false);
		mergeTo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int index = mergeTo.getSelectedIndex();
				// The merge button needs a real target; position 0 is the blank entry.
				if( index <= 0 )
				{	merL.setEnabled(false);				}
				else
				{	merL.setEnabled(true);				}
			}
		});
		mergePanel.add(mergeTo);

		//color panel
		colorFontPanel = new JPanel();
		colorFontPanel.setBorder( BorderFactory.createEtchedBorder() );
		colorFontPanel.setLayout(new BorderLayout());
		menuPanel.add(colorFontPanel);
		if(ShapeToMap.enableColor) colorFontPanel.setVisible(true);
		else                       colorFontPanel.setVisible(false);
		
		colorPanel = new JPanel();
		colorPanel.setBorder( BorderFactory.createEtchedBorder() );
		colorPanel.setLayout(new GridLayout(2,1));
		colorFontPanel.add(colorPanel, BorderLayout.CENTER);
		
		JPanel colorPanelTop = new JPanel();
		colorPanelTop.setLayout(new FlowLayout());
		colorPanel.add(colorPanelTop);
		
		JPanel colorPanelBot = new JPanel();
		colorPanelBot.setLayout(new FlowLayout());
		colorPanel.add(colorPanelBot);
				
		colButton = new JButton("Color ");
		colButton.setEnabled(false);
		colButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int countryNo = colorCountry.getSelectedIndex();
				String col = colSelect.getText().trim();
				// Only a # followed by six characters is accepted, e.g. #1A2B3C; #FFF or 1A2B3C
				// are ignored without a message. The color goes to the country at combo position
				// minus one.
				if( countryNo > 0 && col.startsWith("#") && col.length() == 7)
				{
					drawPanel.getMap().countries.get(countryNo-1).colorScheme = col;
					// Ticking showCol fires its item listener when it was off, which turns colors
					// on and shows the color panel before this repaint.
					showCol.setSelected(true);
					drawPanel.drawColor = true;
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
		});
		colorPanelTop.add( colButton );
		
		colorCountry = new JComboBox();
		colorCountry.setEnabled(false);
		colorCountry.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int index = colorCountry.getSelectedIndex();
				if( index <= 0 )
				{	
					asL.setEnabled(false);
					colButton.setEnabled(false);               
					colSelect.setEnabled(false);
				}
				else
				{
					asL.setEnabled(true);
					colSelect.setEnabled(true);               
					colButton.setEnabled(true);
				}
			}
		});
		colorPanelTop.add( colorCountry );
		
		asL = new JLabel(" as ");
		asL.setEnabled(false);
		colorPanelBot.add( asL);
		
		colSelect = new JTextField(7);
		colSelect.setEnabled(false);
		colSelect.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Enter in the color field applies the color exactly as the Color button does.
				int countryNo = colorCountry.getSelectedIndex();
				String col = colSelect.getText().trim();
				if( countryNo > 0 && col.startsWith("#") && col.length() == 7)
				{
					drawPanel.getMap().countries.get(countryNo-1).colorScheme = col;
					showCol.setSelected(true);
					drawPanel.drawColor = true;
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
		});
		colorPanelBot.add( colSelect );
		
		fontPanel = new JPanel();
		fontPanel.setBorder( BorderFactory.createEtchedBorder() );
		fontPanel.setLayout(new FlowLayout());
		colorFontPanel.add(fontPanel, BorderLayout.SOUTH);
		
		JLabel fontL = new JLabel("Font:");
		fontPanel.add(fontL);
		
		JButton plus = new JButton("+");
		plus.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// fSize is a static value in ShapeToMap; the field is rewritten to show the new
				// size, and there is no lower or upper bound.
				ShapeToMap.fSize++;
				fontSize.setText(ShapeToMap.fSize+"");
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		fontPanel.add(plus);
		
		fontSize = new JTextField(""+ShapeToMap.fSize);
		fontSize.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A non-integer entry throws NumberFormatException here, leaving fSize unchanged.
				ShapeToMap.fSize = Integer.parseInt(fontSize.getText().trim());
				fontSize.setText(ShapeToMap.fSize+"");
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		fontPanel.add(fontSize);
		
		JButton minus = new JButton("-");
		minus.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ShapeToMap.fSize--;
				fontSize.setText(ShapeToMap.fSize+"");
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		fontPanel.add(minus);
		
		//schematize panel
		schemaPanel = new JPanel();
		schemaPanel.setBorder( BorderFactory.createEtchedBorder() );
		schemaPanel.setLayout(new BorderLayout());
		menuPanel.add(schemaPanel);
		if(ShapeToMap.enableSchematize) schemaPanel.setVisible(true);
		else                        schemaPanel.setVisible(false);
		
		JLabel schemaL = new JLabel("Schematize Map");
		schemaL.setBorder( BorderFactory.createEtchedBorder() );
		schemaPanel.add(schemaL, BorderLayout.NORTH);
		
		JPanel selectPanel = new JPanel();
		selectPanel.setBorder( BorderFactory.createEtchedBorder( ) );
		selectPanel.setLayout(new GridLayout(2,1));
		schemaPanel.add(selectPanel, BorderLayout.CENTER);
		
		JPanel selectPanelTop = new JPanel();
		selectPanelTop.setLayout(new FlowLayout());
		selectPanel.add(selectPanelTop);
		
		schemaButton = new JButton("Schematize");
		schemaButton.setEnabled(false);
		schemaButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// withCombo holds a blank entry, the valid neighbours in order, then Map Border
				// when the country has external edges, then all; the checks below read the last
				// two positions by their distance from the end.
				int from = countryCombo.getSelectedIndex();
				int to = withCombo.getSelectedIndex();
				if( from > 0 && to > 0)
				{
					MapTopology.Country c = drawPanel.getMap().countries.get(from-1);					
					// The last entry, all, schematizes the outer boundary and then every shared
					// boundary with a non-dummy, non-special neighbour.
					if(to == withCombo.getItemCount()-1 )
					{
						System.out.println("All boundaries of country "+c.name+" selected");
						drawPanel.getMap().schematizeOne(c, percent);
						MapTopology.HalfEdge edge= c.neighbors;
						for(int i=0;i<c.numNeighbor;i++)
						{
							if(edge.target.isdummy || edge.target.isSpecial)
							{
								edge = edge.next;
								 continue;
							}
					         drawPanel.getMap().schematizeOne(edge, percent);
					         edge = edge.next;
						}
					}
					else if(c.numExternal !=0 && to == withCombo.getItemCount()-2)
					{
						System.out.println("outer boundary of country "+c.name+" selected");
						drawPanel.getMap().schematizeOne(c, percent);
					}
					else
					{
						MapTopology.HalfEdge edge= c.neighbors;
						// Neighbour choice: skip to the first valid edge, then advance to-1 more
						// valid edges. With neighbours A, dummy, B, C and C chosen at position 3,
						// the walk goes A, then B (skipping the dummy), then C.
						while(edge.target.isdummy || edge.target.isSpecial)
						    edge = edge.next;
						for(int i=1;i< to;i++)
						{
					        edge = edge.next;
					        while(edge.target.isdummy || edge.target.isSpecial)
							    edge = edge.next;					        
						}
						System.out.println("boundary between countries "+c.name+" and "+edge.target.name+" selected");
						drawPanel.getMap().schematizeOne(edge, percent);
					}					
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
		});
		selectPanelTop.add(schemaButton);
		
		countryCombo = new JComboBox();
		countryCombo.setEnabled(false);
		countryCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int index = countryCombo.getSelectedIndex();
				if( index > 0 )
				{
					// Paths are found before the boundary list is offered, at most once per map
					// thanks to foundPaths.
					if(!drawPanel.getMap().foundPaths)
					    drawPanel.getMap().findAllPaths();
					schemaButton.setEnabled(true);
					withL.setEnabled(true);
					withCombo.setEnabled(true);
					withCombo.removeAllItems();
					withCombo.addItem("");
					MapTopology.Country c = drawPanel.getMap().countries.get(index-1);
					MapTopology.HalfEdge nbr= c.neighbors;
					
					for(int i=0;i<c.numNeighbor;i++)
					{
						if( nbr.target.isSpecial || nbr.target.isdummy )
							nbr = nbr.next;
						else
						{
					        withCombo.addItem(nbr.target.name);
					        nbr = nbr.next;
						}
					}	
					// The tail entries are added only after the neighbours, which is what lets the
					// Schematize button find them by counting from the end.
					if(c.numExternal != 0)
					   withCombo.addItem("Map Border");
					withCombo.addItem("all");
				}
				else
				{
					schemaButton.setEnabled(false);
					withL.setEnabled(false);
					withCombo.setEnabled(false);
				}
			}
		});
		selectPanelTop.add( countryCombo );
		
		JPanel selectPanelBot = new JPanel();
		selectPanelBot.setLayout(new FlowLayout());
		selectPanel.add(selectPanelBot);
		
		withL = new JLabel(" with ");
		withL.setEnabled(false);
		selectPanelBot.add( withL);
		
		withCombo = new JComboBox();
		withCombo.setEnabled(false);
		withCombo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int index = withCombo.getSelectedIndex();
				if( index <= 0 )
				{	schemaButton.setEnabled(false);				}
				else
				{	schemaButton.setEnabled(true);				}
			}
		});
		selectPanelBot.add(withCombo);
		
		//random panel
		randomPanel = new JPanel();
		randomPanel.setBorder( BorderFactory.createEtchedBorder() );
		randomPanel.setLayout(new GridLayout(3,1));
		menuPanel.add(randomPanel);
		if(ShapeToMap.enableRandom) randomPanel.setVisible(true);
		else                        randomPanel.setVisible(false);
		
		JPanel randomPanelTop = new JPanel();
		randomPanelTop.setLayout(new FlowLayout());
		randomPanel.add(randomPanelTop);
		
		JPanel randomPanelMid = new JPanel();
		randomPanelMid.setLayout(new FlowLayout());
		randomPanel.add(randomPanelMid);
		
		JPanel randomPanelBot = new JPanel();
		randomPanelBot.setLayout(new FlowLayout());
		randomPanel.add(randomPanelBot);
		
		randomButton = new JButton("Generate Random Pairs");
		randomButton.setEnabled(true);
		randomButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Without an area-ratio range the bounds are the smallest positive double and the
				// largest double, so in effect any ratio passes.
				double minFactor = Double.MIN_VALUE;
				double maxFactor = Double.MAX_VALUE;

				// The previous pair is remembered before a new one is drawn so its fill can be
				// reset to white afterwards.
				int prevR1 = drawPanel.getMap().rand1;
				int prevR2 = drawPanel.getMap().rand2;                       
				
				// Position minus one names the country every pair must contain; the blank entry or
				// an unchecked box gives -1, meaning no fixed country.
				if(contain.isSelected()) 
					drawPanel.getMap().fixedRand1 = containCombo.getSelectedIndex()-1;
				else
					drawPanel.getMap().fixedRand1 = -1; //unspecified
				
				if(between.isSelected())
				{
					minFactor= Double.parseDouble( from.getText().trim() );
					maxFactor= Double.parseDouble( to.getText().trim() );
					// Reversed bounds are swapped, so from 4 and to 1 give the range 1 to 4.
					if(minFactor > maxFactor)
					{
						double fac = minFactor;
						minFactor = maxFactor;
						maxFactor = fac;						
					}
				}
				
				// Adjacent, non-adjacent or any pair: each mode first checks that at least one
				// pair meets the range and stops with a message if none does, so no pair is drawn
				// for an impossible request.
				if( nbor.isSelected() ) 
				{
					if(!drawPanel.getMap().checkAreaRatioNeighbor( minFactor, maxFactor, true ) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}					
					drawPanel.getMap().getRandomNeighbor(minFactor, maxFactor, true);
				}
				else if( nonNbor.isSelected() ) 
				{
					if( !drawPanel.getMap().checkAreaRatioNeighbor(minFactor, maxFactor, false) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}					
					drawPanel.getMap().getRandomNeighbor(minFactor, maxFactor, false);
				}
				else
				{
					if( !drawPanel.getMap().checkAreaRatio(minFactor, maxFactor) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}						
				 	drawPanel.getMap().getRandomPair(minFactor, maxFactor);
				}
				
				
				// With selection coloring on, the old pair goes back to white and the new pair
				// takes color1 and color2 from ShapeToMap.
				if(ShapeToMap.colorSelected)
				{
					drawPanel.getMap().countries.get(prevR1).colorScheme = "#FFFFFF";
					drawPanel.getMap().countries.get(prevR2).colorScheme = "#FFFFFF";
					drawPanel.getMap().countries.get(drawPanel.getMap().rand1).colorScheme = ShapeToMap.color1;
					drawPanel.getMap().countries.get(drawPanel.getMap().rand2).colorScheme = ShapeToMap.color2;
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				drawPanel.getMap().printRandomPair();
			}
		});
		randomPanelTop.add(randomButton);
		
		nbor = new JCheckBox("Adjacent");
		nbor.setSelected(false);
		nbor.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{            
				if( nbor.isSelected() ) nonNbor.setSelected(false);
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});		
		randomPanelMid.add(nbor);

		nonNbor = new JCheckBox("Non-Adjacent");
		nonNbor.setSelected(false);
		nonNbor.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{            
				if( nonNbor.isSelected() ) nbor.setSelected(false);
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});		
		randomPanelMid.add(nonNbor);
		
		contain = new JCheckBox("containing ");
		randomPanelMid.add(contain);
		
		containCombo = new JComboBox();
		randomPanelMid.add(containCombo);

		between = new JCheckBox("Area-Ratio between ");
		randomPanelBot.add(between);
		
		from = new JTextField("  1.0  ");
		from.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				
				// Enter in the from field redraws a pair only while the area-ratio range is
				// checked; otherwise it does nothing.
				if( !between.isSelected() ) return;

				double minFactor = Double.MIN_VALUE;
				double maxFactor = Double.MAX_VALUE;
				
				int prevR1 = drawPanel.getMap().rand1;
				int prevR2 = drawPanel.getMap().rand2;                       
				                         
				if(contain.isSelected()) 
					drawPanel.getMap().fixedRand1 = containCombo.getSelectedIndex()-1;
				else
					drawPanel.getMap().fixedRand1 = -1; //unspecified
				
				if(between.isSelected())
				{
					minFactor= Double.parseDouble( from.getText().trim() );
					maxFactor= Double.parseDouble( to.getText().trim() );
					if(minFactor > maxFactor)
					{
						double fac = minFactor;
						minFactor = maxFactor;
						maxFactor = fac;						
					}
				}

				if( nbor.isSelected() ) 
				{
					if( !drawPanel.getMap().checkAreaRatioNeighbor(minFactor, maxFactor, true) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}					
				    drawPanel.getMap().getRandomNeighbor(minFactor, maxFactor, true);
				}
				else if( nonNbor.isSelected() ) 
				{
					if( !drawPanel.getMap().checkAreaRatioNeighbor(minFactor, maxFactor, false) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}					
				    drawPanel.getMap().getRandomNeighbor(minFactor, maxFactor, false);
				}
				else
				{
					if( !drawPanel.getMap().checkAreaRatio(minFactor, maxFactor) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}						
				 	drawPanel.getMap().getRandomPair(minFactor, maxFactor);
				}
				
				// Same flow as the Generate button, except the pair is printed before the
				// countries are recolored.
				drawPanel.getMap().printRandomPair();
				if(ShapeToMap.colorSelected)
				{
					drawPanel.getMap().countries.get(prevR1).colorScheme = "#FFFFFF";
					drawPanel.getMap().countries.get(prevR2).colorScheme = "#FFFFFF";
					drawPanel.getMap().countries.get(drawPanel.getMap().rand1).colorScheme = ShapeToMap.color1;
					drawPanel.getMap().countries.get(drawPanel.getMap().rand2).colorScheme = ShapeToMap.color2;
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
		});
		randomPanelBot.add(from);
		
		JLabel and = new JLabel(" and ");
		randomPanelBot.add(and);
				
		to = new JTextField("  4.0  ");
		to.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				
				// Enter in the to field repeats the from field's handler, under the same
				// area-ratio condition.
				if( !between.isSelected() ) return;
				
				double minFactor = Double.MIN_VALUE;
				double maxFactor = Double.MAX_VALUE;                       
				
				int prevR1 = drawPanel.getMap().rand1;
				int prevR2 = drawPanel.getMap().rand2;
				
				if(contain.isSelected()) 
					drawPanel.getMap().fixedRand1 = containCombo.getSelectedIndex()-1;
				else
					drawPanel.getMap().fixedRand1 = -1; //unspecified
				
				if(between.isSelected())
				{
					minFactor= Double.parseDouble( from.getText().trim() );
					maxFactor= Double.parseDouble( to.getText().trim() );
					if(minFactor > maxFactor)
					{
						double fac = minFactor;
						minFactor = maxFactor;
						maxFactor = fac;						
					}
				}

				if( nbor.isSelected() ) 
				{
					if( !drawPanel.getMap().checkAreaRatioNeighbor(minFactor, maxFactor, true) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}					
				    drawPanel.getMap().getRandomNeighbor(minFactor, maxFactor, true);
				}
				else if( nonNbor.isSelected() ) 
				{
					if( !drawPanel.getMap().checkAreaRatioNeighbor(minFactor, maxFactor, false) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}					
				    drawPanel.getMap().getRandomNeighbor(minFactor, maxFactor, false);
				}
				else
				{
					if( !drawPanel.getMap().checkAreaRatio(minFactor, maxFactor) )
					{
						System.out.println("No Pair with Specified criteria");
						return;
					}						
				 	drawPanel.getMap().getRandomPair(minFactor, maxFactor);
				}
				
				drawPanel.getMap().printRandomPair();
				if(ShapeToMap.colorSelected)
				{
					drawPanel.getMap().countries.get(prevR1).colorScheme = "#FFFFFF";
					drawPanel.getMap().countries.get(prevR2).colorScheme = "#FFFFFF";
					drawPanel.getMap().countries.get(drawPanel.getMap().rand1).colorScheme = ShapeToMap.color1;
					drawPanel.getMap().countries.get(drawPanel.getMap().rand2).colorScheme = ShapeToMap.color2;
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
		});
		randomPanelBot.add(to);
		
		
		//cartogram panel
		JPanel algoPanel = new JPanel();
		algoPanel.setBorder( BorderFactory.createEtchedBorder() );
		algoPanel.setLayout(new BorderLayout());
		menuPanel.add(algoPanel);
		
		JLabel algoL = new JLabel("Cartogram Algorithm Selection");
		algoL.setBorder( BorderFactory.createEtchedBorder() );
		algoPanel.add(algoL, BorderLayout.NORTH);
		
		JPanel algoContainerPanel = new JPanel();
		algoContainerPanel.setBorder( BorderFactory.createEtchedBorder( ) );
		algoContainerPanel.setLayout(new GridLayout(3,1));
		algoPanel.add(algoContainerPanel, BorderLayout.CENTER);
		
		JPanel cartoPanel = new JPanel();
		cartoPanel.setLayout(new FlowLayout());
		algoContainerPanel.add(cartoPanel);
		
		algoChoose = new JComboBox();
		algoChoose.setEnabled(false);
		algoChoose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				int indexAlgo = algoChoose.getSelectedIndex();
				int indexWeight = weightChoose.getSelectedIndex();	
				// Generating needs an algorithm and a weight other than the blank entries;
				// bivariate mode also needs a second weight. The same rule is repeated in the
				// weight and second-weight listeners so that any of the three combos can update
				// the button.
				if( indexAlgo > 0 && indexWeight > 0)
				{
					cartoL.setEnabled(true);
				}
				else
				{
					cartoL.setEnabled(false);
				}
				if(bivariate.isSelected() &&  weight2.getSelectedIndex() <=0)
					cartoL.setEnabled(false);
			}
		});
		cartoPanel.add(algoChoose);
		
		JPanel weightPanel = new JPanel();
		weightPanel.setLayout(new FlowLayout());
		algoContainerPanel.add(weightPanel);
			
		cartoL = new JButton("Generate Cartogram");
		cartoL.setEnabled(false);
		cartoL.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				int indexAlg= algoChoose.getSelectedIndex();
				// Combo position 0 is blank and never reaches here while the button follows the
				// enable rule; position 1, Area, maps to 0 and later ones to attribute numbers,
				// e.g. position 3 with the array {0, 2, 3} gives 3.
				int indexWeight = attributeIndex[weightChoose.getSelectedIndex()-1]; //0:empty, 1:area
				int index2 = 0;
				if(bivariate.isSelected()) 
					index2 = attributeIndex[weight2.getSelectedIndex()-1]; 
				// indexAlg follows the item order added to algoChoose near the end of the
				// constructor, 1 to 12 after the blank entry.
				if(indexAlg == 1) //gastner algo
				{
					if(bivariate.isSelected())
					{
						String str1,str2;
						int i1,i2;
						// Attribute number 0 stands for area; any other number k is named by
						// attributeNames[k-1].
						if(indexWeight == 0)
						{
							str1 =  "Area";
							i1 = 0;
						}
						else
						{
							str1 =  drawPanel.getMap().attributeNames[indexWeight-1];
							i1 = indexWeight;							
						}
						if(index2 == 0)
						{
							str2 =  "Area";
							i2 = 0;
						}
						else
						{
							str2 =  drawPanel.getMap().attributeNames[index2-1];
							i2 = index2;							
						}
				        new BivariateGastnerNewman(drawPanel.getMap(), 1024, 1024, str1, str2, i1, i2);
					}
					else if( indexWeight == 0)
					    new GastnerNewman(drawPanel.getMap(), 1024, 1024, "Area", 0);
					else
						new GastnerNewman(drawPanel.getMap(), 1024, 1024, drawPanel.getMap().attributeNames[indexWeight-1], indexWeight);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 2) //weak arc algo
				{
					// Items 2 and 3 differ only in the trailing argument, 1 for the weak and 2 for
					// the strong variant.
					if( indexWeight == 0)
					    new CircularArc(drawPanel.getMap(), "Area", 0, 1); 
					else
						new CircularArc(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 1);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 3) //strong arc algo
				{
					if( indexWeight == 0)
					    new CircularArc(drawPanel.getMap(), "Area", 0, 2); 
					else
						new CircularArc(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 2);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 4) //T shape algo
				{
					if( indexWeight == 0)
					    new TShapeCartogram(drawPanel.getMap(), "Area", 0, 1); 
					else
						new TShapeCartogram(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 1);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 5) //T random algo
				{
					// Items 5 and 6 both use IterativeTRect, with 1 for the random and 2 for the
					// iterative variant.
					if( indexWeight == 0)
					    new IterativeTRect(drawPanel.getMap(), "Area", 0, 1); 
					else
						new IterativeTRect(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 1);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 6) //T iterative algo
				{
					if( indexWeight == 0)
					    new IterativeTRect(drawPanel.getMap(), "Area", 0, 2); 
					else
						new IterativeTRect(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 2);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 7) //Rectangular cartogram algo
				{
					// Only items 1, 7, 8 and 12 have a bivariate form; every other algorithm
					// ignores the Bivariate box and uses the first weight alone.
					if(bivariate.isSelected())
					{
						String str1,str2;
						int i1,i2;
						if(indexWeight == 0)
						{
							str1 =  "Area";
							i1 = 0;
						}
						else
						{
							str1 =  drawPanel.getMap().attributeNames[indexWeight-1];
							i1 = indexWeight;							
						}
						if(index2 == 0)
						{
							str2 =  "Area";
							i2 = 0;
						}
						else
						{
							str2 =  drawPanel.getMap().attributeNames[index2-1];
							i2 = index2;							
						}
						// the method for building bivariate cartogram
						new BivariateRectangular(drawPanel.getMap(), str1, str2, i1, i2, 1); 
					}
					else if( indexWeight == 0)
					    new RectangularCartogram(drawPanel.getMap(), "Area", 0, 1); 
					else
						new RectangularCartogram(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 1);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 8) //restricted rectangular cartogram algo
				{
					// Same as item 7 with the trailing argument 2 for the restricted variant, in
					// both the bivariate and single-weight forms.
					if(bivariate.isSelected())
					{
						String str1,str2;
						int i1,i2;
						if(indexWeight == 0)
						{
							str1 =  "Area";
							i1 = 0;
						}
						else
						{
							str1 =  drawPanel.getMap().attributeNames[indexWeight-1];
							i1 = indexWeight;							
						}
						if(index2 == 0)
						{
							str2 =  "Area";
							i2 = 0;
						}
						else
						{
							str2 =  drawPanel.getMap().attributeNames[index2-1];
							i2 = index2;							
						}
						// the method for building bivariate cartogram
						new BivariateRectangular(drawPanel.getMap(), str1, str2, i1, i2, 2); 
					}
					else if( indexWeight == 0)
					    new RectangularCartogram(drawPanel.getMap(), "Area", 0, 2); 
					else
						new RectangularCartogram(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 2);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 9) //evolution algo
				{
					if( indexWeight == 0)
					    new Evolution(drawPanel.getMap(), "Area", 0, 1); 
					else
						new Evolution(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 1);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 10) //restricted  evolution algo
				{
					// Items 9 and 10 differ only in the trailing argument, as with the rectangular
					// pair.
					if( indexWeight == 0)
					    new Evolution(drawPanel.getMap(), "Area", 0, 2); 
					else
						new Evolution(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight, 2);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 11) //dorling cartogram algo
				{
					if( indexWeight == 0)
					    new Dorling(drawPanel.getMap(), "Area", 0); 
					else
						new Dorling(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
				else if(indexAlg == 12) //non contiguous algo
				{
					if(bivariate.isSelected())
					{
						String str1,str2;
						int i1,i2;
						if(indexWeight == 0)
						{
							str1 =  "Area";
							i1 = 0;
						}
						else
						{
							str1 =  drawPanel.getMap().attributeNames[indexWeight-1];
							i1 = indexWeight;							
						}
						if(index2 == 0)
						{
							str2 =  "Area";
							i2 = 0;
						}
						else
						{
							str2 =  drawPanel.getMap().attributeNames[index2-1];
							i2 = index2;							
						}
						// the method for building bivariate cartogram
						new BivariateNonContiguous(drawPanel.getMap(), str1, str2, i1, i2); 
					}
					else if( indexWeight == 0)
					    new NonContiguous(drawPanel.getMap(), "Area", 0); 
					else
						new NonContiguous(drawPanel.getMap(), drawPanel.getMap().attributeNames[indexWeight-1], indexWeight);
					drawPanel.paintComponent(drawPanel.getGraphics());
				}
			}
		});
		weightPanel.add(cartoL);		
		
		JLabel weightL = new JLabel("for weight ");
		weightL.setEnabled(false);
		weightPanel.add(weightL);
		
		weightChoose = new JComboBox();
		weightChoose.setEnabled(false);
		weightChoose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				int indexAlgo = algoChoose.getSelectedIndex();
				int indexWeight = weightChoose.getSelectedIndex();	
				if( indexAlgo > 0 && indexWeight > 0)
				{
					cartoL.setEnabled(true);
				}
				else
				{
					cartoL.setEnabled(false);
				}
				if(bivariate.isSelected() &&  weight2.getSelectedIndex() <=0)
					cartoL.setEnabled(false);
			}
		});
		weightPanel.add(weightChoose);
		
		JPanel biPanel = new JPanel();
		biPanel.setLayout(new FlowLayout());
		algoContainerPanel.add(biPanel);

		bivariate = new JCheckBox("Bivariate      ");
		bivariate.setSelected(false);
		bivariate.setEnabled(false);
		bivariate.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{            
				// The second weight is enabled only when the first weight combo already is, which
				// loadMap arranges; before a map is loaded the box leaves it off.
				if(bivariate.isSelected() && weightChoose.isEnabled())
				{
					weight2.setEnabled(true);					
				}
				else
				{
					weight2.setEnabled(false);
				}
				if(bivariate.isSelected())
				{
					same.setEnabled(true);					
				}
				else
				{
					same.setEnabled(false);
				}
			}
		});		
		biPanel.add( bivariate );
		
		same = new JCheckBox("Same Domain");
		same.setSelected(false);
		same.setEnabled(false);
		same.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) 
			{              
				// Copies the choice into the static ShapeToMap.sameDom, where other code can read
				// it.
				ShapeToMap.sameDom = same.isSelected();
			}
		});		
		biPanel.add(same);
				
		JLabel biL = new JLabel("Second weight ");
		biL.setEnabled(false);
		biPanel.add(biL);
		
		weight2 = new JComboBox();
		weight2.setEnabled(false);
		weight2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Picking a second weight re-evaluates the same enable rule for Generate
				// Cartogram.
				int indexAlgo = algoChoose.getSelectedIndex();
				int indexWeight = weightChoose.getSelectedIndex();	
				if( indexAlgo > 0 && indexWeight > 0)
				{
					cartoL.setEnabled(true);
				}
				else
				{
					cartoL.setEnabled(false);
				}
				if(bivariate.isSelected() &&  weight2.getSelectedIndex() <=0)
					cartoL.setEnabled(false);
			}
		});
		biPanel.add(weight2);
		
		// The order of these items fixes the indexAlg numbers tested in the Generate Cartogram
		// handler; inserting or moving one shifts every later branch.
		algoChoose.addItem("");
		algoChoose.addItem("Gastner and Newman Algorithm");
		algoChoose.addItem("Weak Circular-Arc Cartogram Algorithm");
		algoChoose.addItem("Strong Circular-Arc Cartogram Algorithm");
		algoChoose.addItem("T-shape Cartogram Algorithm");
		algoChoose.addItem("Degenerate T-shape-Random");
		algoChoose.addItem("Degenerate T-shape-Iterative");
		algoChoose.addItem("Rectangular Cartogram Algorithm");
		algoChoose.addItem("Restricted Rectangular Cartogram Algorithm");
		algoChoose.addItem("Rectangular Cartogram in Evolution Strategy");
		algoChoose.addItem("Restricted Rectangular Cartogram in Evolution Strategy");
		algoChoose.addItem("Dorling Cartogram Algorithm");
		algoChoose.addItem("Non-Contiguous Cartogram Algorithm");

		//debug panel
		JPanel aspectPanel = new JPanel();
		aspectPanel.setLayout(new GridLayout(2,1));
		// The debug panel is built either way but only added to the window when
		// ShapeToMap.enableDebug is set.
		if(ShapeToMap.enableDebug)
		   menuPanel.add(aspectPanel);
		
		aspect = new JTextField("1.00");
		aspect.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0) {
				// Enter passes the field's raw, untrimmed text and the panel to printBoundary.
				String str = aspect.getText();
				drawPanel.getMap().printBoundary( str , drawPanel);
			}
		});
		aspect.setEditable(true);
		aspectPanel.add( aspect );

		JButton next = new JButton("next>>");
		next.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				// Runs one schematize-all pass without the foundPaths check that the menu item
				// performs.
				drawPanel.getMap().schematizeAll(percent);
				drawPanel.paintComponent(drawPanel.getGraphics());
			}
		});
		next.setVisible(true);
		aspectPanel.add( next);

		zoom = new JSlider(JSlider.VERTICAL,50,5000,1500);
		zoom.addChangeListener(new ChangeListener()
		{ 
			public void stateChanged( ChangeEvent ev )
			{
				// The ratio of new to previous slider value scales both panel dimensions, so
				// moving 1500, 3000, 1500 restores the original size up to rounding.
				double scale = zoom.getValue()/zoomVal;
				drawPanel.sizex = drawPanel.sizex*scale;
				drawPanel.sizey = drawPanel.sizey*scale;
				zoomVal = zoom.getValue();
				drawPanel.paintComponent(drawPanel.getGraphics()); 
			}
		});
		// The string "East" is the BorderLayout constraint for the right edge.
		add("East",zoom); //Slider
		zoomVal = zoom.getValue();		

		setJMenuBar(menuBar);
		
		setVisible(true);

		// First paint after the frame becomes visible; no map has been loaded yet.
		drawPanel.paintComponent(drawPanel.getGraphics());
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	/**
	 * Captures the map's bounding box on screen, widened by 20 pixels on each side, into the given
	 * file; does nothing without a map.
	 */
	public void captureScreen(String file)
	{
		if(drawPanel.getMap()==null)
			 return;
		// The envelope is recomputed and the translation adjusted before screen coordinates are
		// read, so the box reflects the current geometry and view.
		drawPanel.getMap().ComputeEnvelop();
		drawPanel.adjustTranslation();
		double x1 = drawPanel.getXCoordinate(drawPanel.getMap().minX)-20.0;
		double x2 = drawPanel.getXCoordinate(drawPanel.getMap().maxX)+20.0;
		double y1 = drawPanel.getYCoordinate(drawPanel.getMap().minY)+20.0;
		double y2 = drawPanel.getYCoordinate(drawPanel.getMap().maxY)-20.0;
		// The corner comes from maxY and the height is y1 - y2, so this assumes getYCoordinate
		// puts larger map y higher on screen, i.e. at a smaller screen y.
		captureScreen((int)x1, (int)y2, (int)(x2-x1),(int)(y1-y2), file);
	}
	
	public void captureScreen(int x1, int y1, int w, int h, String file)
	{
		try{
			Robot rob = new Robot();
			// The panel is painted synchronously first, so the screen pixels are current when the
			// robot reads them.
			drawPanel.paintImmediately(drawPanel.getVisibleRect());
			Point p1 = drawPanel.getLocation();
			Point p2 = this.getContentPane().getLocation();
			Point p3 = this.getGlassPane().getLocation();
			// Panel-relative coordinates become screen coordinates by adding the frame position,
			// the panel's and content pane's offsets, and, for y, the frame's top inset.
			int x = this.getX()+(int)p1.getX()+(int)p2.getX()+x1;
			int y = this.getY()+(int)p1.getY()+(int)p2.getY()+this.getInsets().top+y1;
			BufferedImage img=rob.createScreenCapture(new Rectangle(x, y,w, h));
			// The image is encoded in PNG format; AWT and I/O failures are printed and no file is
			// left behind by the robot step.
			ImageIO.write(img, "png", new File(file));
		}catch(AWTException ex) {
			 ex.printStackTrace();
			}
		catch(IOException ex) {
			 ex.printStackTrace();
			}
	}
	
	public JFrame getThisFrame()
	{
		return this;
	}
	/**
	 * Installs a new map: reseeds the shared random generator from the clock, hands the map to the
	 * panel, fits the view to its envelope, enables the controls and refills every country and
	 * attribute list.
	 */
	public void loadMap(MapTopology map)
	{
		ShapeToMap.rand = new Random(System.currentTimeMillis());

		drawPanel.loadMap(map);
		map.ComputeEnvelop();
		drawPanel.resetTranslation();
		
		//other functionality enable/disable
		delCombo.setEnabled(true);
		countryCombo.setEnabled(true);
		colorCountry.setEnabled(true);
		nameCombo.setEnabled(true);
		mergeFrom.setEnabled(true);
		algoChoose.setEnabled(true);
		weightChoose.setEnabled(true);
		bivariate.setEnabled(true);
		if(bivariate.isSelected()) weight2.setEnabled(true);
		
		// The dual is not computed for a fresh map, so its box is disabled until Compute Dual or
		// Triangulate Dual enables it.
		showDual.setEnabled(false);
		showDual.setSelected(false);
		
		showName.setEnabled(true);
		showName.setSelected(false);
		
		showCol.setEnabled(true);
		showCol.setSelected(false);

		showOp.setEnabled(true);
		showOp.setSelected(false);
		
		showMap.setEnabled(true);
		// Ticking Map fires its listener, so the map layer is shown on load.
		showMap.setSelected(true);
		
		showRandom.setEnabled(true);
		
		transBut.setEnabled(true);
		// Translate is the default mouse mode after every load.
		transBut.setSelected(true);
		
		screenBut.setEnabled(true);
		screenBut.setSelected(false);
				
		// populateDelete runs before populateName; both read the new map from drawPanel, which is
		// why loadMap hands it over first.
		populateDelete();
		populateName();
		drawPanel.paintComponent(drawPanel.getGraphics());
	}
	/**
	 * Rebuilds the delete menu and the country combos from the current map; it clears their
	 * selections, so handlers call it after any change to the country list or names.
	 */
	public void populateDelete()
	{
		delete.removeAll();
		delCombo.removeAllItems();
		mergeFrom.removeAllItems();
		mergeTo.removeAllItems();
		containCombo.removeAllItems();
		countryCombo.removeAllItems();
		colorCountry.removeAllItems();
		withCombo.removeAllItems();
		// mergeTo and withCombo are left empty here; they are filled only when a source country is
		// picked in mergeFrom or countryCombo.
		delCombo.addItem("");
		mergeFrom.addItem("");
		containCombo.addItem("");
		countryCombo.addItem("");
		colorCountry.addItem("");
		for(int i=0;i<drawPanel.getMap().numCountries;i++)
		{
			// Special and dummy countries get no entry anywhere, so after such a country the combo
			// positions and the list positions no longer line up one to one.
			if(drawPanel.getMap().countries.get(i).isSpecial ||
			   drawPanel.getMap().countries.get(i).isdummy )
				continue;
			delCombo.addItem(drawPanel.getMap().countries.get(i).name );
			mergeFrom.addItem(drawPanel.getMap().countries.get(i).name );
			containCombo.addItem(drawPanel.getMap().countries.get(i).name );
			countryCombo.addItem(drawPanel.getMap().countries.get(i).name );
			colorCountry.addItem(drawPanel.getMap().countries.get(i).name );

	        // Each menu item deletes by its own label text, the country name at the time the menu
	        // was built, then rebuilds the lists and resets the view.
	        JMenuItem menu= new JMenuItem(drawPanel.getMap().countries.get(i).name);
	        menu.addActionListener(new ActionListener()
	        {
	    	   public void actionPerformed(ActionEvent e) 
	    	   {
	    	       drawPanel.getMap().deleteCountry(((JMenuItem)e.getSource()).getText());
	    	       populateDelete();
	    	       drawPanel.resetTranslation();
	    	       drawPanel.paintComponent(drawPanel.getGraphics());
	    	   }
	        });
	        delete.add(menu);
		}
	}
	
	/**
	 * Fills the name-source combo and both weight combos from the map's attributes and builds
	 * attributeIndex for the weight combos.
	 */
	public void populateName()
	{
		nameCombo.removeAllItems();
		// Index and Area come first, then every attribute, so a position passed to setName counts
		// attributes from 2.
		nameCombo.addItem("Index");
		nameCombo.addItem("Area");
		for(int i=0;i<drawPanel.getMap().numAttribute;i++)
		    nameCombo.addItem(drawPanel.getMap().attributeNames[i]+"");
		
		weightChoose.removeAllItems();
		weightChoose.addItem("");
		weightChoose.addItem("Area");
		// One slot for Area plus one per integer or double attribute; the loop fills them in
		// attribute order.
		attributeIndex = new int[drawPanel.getMap().attInt + drawPanel.getMap().attDouble+1];
		int k = 1;
		attributeIndex[0] = 0;
		for(int i=0;i<drawPanel.getMap().numAttribute;i++)
			if(drawPanel.getMap().attributeTypes[i] == AttributeType.INTEGER ||
					drawPanel.getMap().attributeTypes[i] == AttributeType.DOUBLE )
			{
		    	attributeIndex[k] = i+1;
				k++;
		        weightChoose.addItem(drawPanel.getMap().attributeNames[i]);
			}
		
		weight2.removeAllItems();
		weight2.addItem("");
		weight2.addItem("Area");
		// The array is rebuilt with the same rule for the second weight combo, so both combos
		// share one mapping from position to attribute number.
		attributeIndex = new int[drawPanel.getMap().attInt + drawPanel.getMap().attDouble+1];
		k = 1;
		attributeIndex[0] = 0;
		for(int i=0;i<drawPanel.getMap().numAttribute;i++)
			if(drawPanel.getMap().attributeTypes[i] == AttributeType.INTEGER ||
					drawPanel.getMap().attributeTypes[i] == AttributeType.DOUBLE )
			{
		    	attributeIndex[k] = i+1;
				k++;
		        weight2.addItem(drawPanel.getMap().attributeNames[i]);
			}
	}

	/**
	 * Starts the program by building and showing the frame.
	 */
	public static void main(String[] args) {
		new MapFrame();
	}
}
