/*
 * Shows a local directory listing as a four-column JTable (icon, name, size, date) inside a scroll
 * pane, and turns mouse and key input into menu-state updates, directory navigation and uploads
 * through the shared Localizer. The constructor builds the model, wires the model's sort handler
 * to the header, creates the context menu, registers the panel and menu with the Localizer and
 * applies colour and grid settings. New listings arrive through setRows, which stores the rows and
 * lets a RowsRefreshTask on the event thread read them back through the static accessors. Most
 * tests are OR-ed with the static Localizer.alternateFlow; the behaviour described below is with
 * that flag false.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Scrollbar;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FileTablePanel extends JPanel implements MouseListener
{
  private FileTableModel tableModel;
  private DateCellRenderer dateRenderer = new DateCellRenderer();
  private SortHeaderRenderer headerRenderer;
  private String iconColumnTitle;
  private String nameColumnTitle;
  private String dateColumnTitle;
  private String sizeColumnTitle;
  private JScrollPane scrollPane;
  private JTable table;
  private ContextMenu contextMenu;
  private Localizer context;
  private File currentDirectory;
  private DefaultImportHandler transferHandler = null;
  private FileSizeRenderer sizeRenderer = new FileSizeRenderer();
  /**
   * Latest listing handed over by setRows, or null after clearRows; read back by RowsRefreshTask
   * through rowsOf.
   */
  private Vector rows;
  /**
   * Keys looked up at runtime: indices 0 to 2 are grid parameters, 3 is the entry name treated as
   * the parent link, and 4 to 7 are column-title resource keys.
   */
  private static final String[] STRINGS;

  // string table, each entry XOR-decoded with a five-value key
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "" };
    STRINGS = new String[ encoded.length ];
    for( int n = 0; n < encoded.length; n++ )
      STRINGS[ n ] = decode( encoded[ n ] );
  }

  /**
   * XORs character i with the (i % 5)-th of five fixed values, so character 7 uses 7 % 5 = 2 and
   * value 110; the length never changes and the result is interned.
   */
  private static String decode( String text )
  {
    char[] chars = text.toCharArray();
    for( int i = 0; i < chars.length; i++ )
    {
      int key;
      switch( i % 5 )
      {
        case 0:
          key = 105;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 110;
          break;
        case 3:
          key = 112;
          break;
        default:
          key = 91;
          break;
      }
      chars[ i ] = ( char ) ( chars[ i ] ^ key );
    }
    return new String( chars ).intern();
  }

  public FileTablePanel( Localizer context, Properties props )
  {
    // One row with any number of columns, so the single scroll pane fills the whole panel.
    super( new GridLayout( 1, 0 ) );
    
    tableModel = new FileTableModel();
    headerRenderer = new SortHeaderRenderer();
    this.context = context;
    initColumnTitles();
    table = new ColumnRendererTable(this, tableModel);
    // The sort handler needs both the table and the header renderer before it starts receiving
    // header clicks on the next line.
    ColumnHeaderClickHandler handler = tableModel.getSortHandler();
    handler.setTable( table );
    handler.setHeaderRenderer( headerRenderer );
    table.getTableHeader().addMouseListener( tableModel.getSortHandler() );

    contextMenu = new ContextMenu( "", props, context, false );
    this.context = context;
    // configureTable creates transferHandler, so it must run before the scroll pane below is given
    // that same handler; otherwise the scroll pane would get null.
    configureTable();
    updateHeaderRenderers();
    context.registerFileTable( this, contextMenu );
    table.addKeyListener( new TableKeyListener( this ) );
    table.setIntercellSpacing( new Dimension( 0, 0 ) );
    applyTableStyle();

    scrollPane = new JScrollPane( table );
    scrollPane.setTransferHandler( transferHandler );
    // Width 200 is only a starting preference; the height comes from the Localizer setting.
    table.setPreferredScrollableViewportSize( new Dimension( 200, this.context.getTableHeight() ) );
    // After wrapping, the table's parent is the scroll viewport; painting it white and listening
    // on it lets clicks in the empty area below the rows clear the selection state.
    table.getParent().setBackground( Color.white );
    table.getParent().addMouseListener( this );
    add( scrollPane );
  }

  /**
   * Only stores the reference; the table update is queued with invokeLater, so it runs later on
   * the event thread and a caller on another thread does not touch Swing directly.
   */
  public void setRows( Vector rows )
  {
    this.rows = rows;
    SwingUtilities.invokeLater( new RowsRefreshTask( this ) );
  }

  public void setCurrentDirectory( File file )
  {
    currentDirectory = file;
  }

  public File getCurrentDirectory()
  {
    return currentDirectory;
  }

  /**
   * All four columns share one header renderer; refreshColumns calls this again after
   * fireTableStructureChanged.
   */
  public void updateHeaderRenderers()
  {
    table.getColumnModel().getColumn( 0 ).setHeaderRenderer( headerRenderer );
    table.getColumnModel().getColumn( 1 ).setHeaderRenderer( headerRenderer );
    table.getColumnModel().getColumn( 2 ).setHeaderRenderer( headerRenderer );
    table.getColumnModel().getColumn( 3 ).setHeaderRenderer( headerRenderer);
  }

  /**
   * Treats widths as relative weights scaled to the panel's preferred width and truncated to int.
   * Example: {8, 48, 19, 25} sums to 100, so a 400-pixel panel gives 32, 192, 76 and 100. The
   * array must hold at least as many entries as there are columns.
   */
  public void setColumnWidths( double[] widths )
  {
    boolean alternateFlow = Localizer.alternateFlow;
    double total = 0;

    Dimension dimension = getPreferredSize();

    for( int i = 0; alternateFlow | (i < table.getColumnModel().getColumnCount()); i++ )
      total += widths[ i ];

    for( int i = 0; alternateFlow | ( i < table.getColumnModel().getColumnCount() ); i++ )
    {
      int width = ( int ) ( dimension.width * ( widths[ i ] / total ) );
      TableColumn column = table.getColumnModel().getColumn( i );
      column.setPreferredWidth( width );
    }

  }

  public JTable getTable()
  {
    return table;
  }
  
  public FileTableModel getTableModel()
  {
    return tableModel;
  }

  static JTable tableOf( FileTablePanel p ) { return p.table; }
  static String sizeTitleOf( FileTablePanel p ) { return p.sizeColumnTitle; }
  static String dateTitleOf( FileTablePanel p ) { return p.dateColumnTitle; }
  static TableCellRenderer sizeRendererOf( FileTablePanel p ) { return p.sizeRenderer; }
  static TableCellRenderer dateRendererOf( FileTablePanel p ) { return p.dateRenderer; }
  static Vector rowsOf( FileTablePanel p ) { return p.rows; }

  /**
   * A single click refreshes menu state from the selection; a double click opens the selected
   * entry.
   */
  public void mouseClicked( MouseEvent evt )
  {
    boolean alternateFlow = Localizer.alternateFlow;
    if(alternateFlow | evt.getClickCount() == 1 )
      handleSelectionClick( evt );
    if(alternateFlow | evt.getClickCount() == 2 )
      openSelectedEntry( evt );
  }

  public void mouseEntered( MouseEvent evt )
  {}

  public void mouseExited( MouseEvent evt )
  {}

  /**
   * Runs on press as well as on click, so the menu state already matches the selection before any
   * click or right-button release is handled.
   */
  public void mousePressed( MouseEvent evt )
  {
    handleSelectionClick( evt );
  }

  /**
   * Menu state is refreshed first so the popup shows the actions valid for the current selection.
   */
  public void mouseReleased( MouseEvent evt )
  {
    if( SwingUtilities.isRightMouseButton( evt ) )
    {
      updateSelectionState();
      showContextMenu( evt );
    }
  }

  /**
   * Any exception from creating or starting the listing thread is discarded, leaving the current
   * rows as they are.
   */
  public void startListing()
  {
    try
    {
      FileListingThread t = new FileListingThread( context, this );
      t.start();
    }
    catch( Exception e )
    {}
  }

  /**
   * Relies on the row index stored in the entry still matching its position in the table.
   */
  public void deselectRow( FileEntry file )
  {
    int row = file.getRow();
    table.getSelectionModel().removeSelectionInterval( row, row );
  }
  
  public void clearRows()
  {
    setRows( null );
  }
  
  protected Adjustable createScrollbar( int direction )
  {
    return new Scrollbar( direction );
  }

  
  /**
   * Each colour is applied only when the Localizer supplies a non-null value; the highlight colour
   * comes after the selection background, so it wins when both are set. Grid flags go through
   * Boolean.valueOf, so any value other than a case-insensitive "true" turns that grid element
   * off.
   */
  private void applyTableStyle()
  {
    boolean alternateFlow = Localizer.alternateFlow;
    Color color = context.getTableBackground();

    if(alternateFlow | color != null )
      table.setBackground( context.getTableBackground() );

    color = context.getTableForeground();
    if( alternateFlow | color != null )
      table.setForeground( context.getTableForeground() );

    color = context.getTableGridColor();
    if( alternateFlow | color != null )
      table.setGridColor( color );

    color = context.getTableSelectionBackground();
    if( alternateFlow | color != null )
      table.setSelectionBackground( color );

    color = context.getTableSelectionForeground();

    if( alternateFlow | color != null )
      table.setSelectionForeground( color );
    
    color = context.getTableHighlightColor();
    if( alternateFlow | color != null )
      table.setSelectionBackground( color );

    String setting = context.getParameter( STRINGS[ 2 ] );
    if( alternateFlow | setting != null )
    {
      boolean showGrid = Boolean.valueOf( context.getParameter( STRINGS[ 2 ] ) ).booleanValue();
      table.setShowGrid( showGrid );
    }

    setting = context.getParameter( STRINGS[ 0 ] );
    if( alternateFlow | setting != null )
    {
      boolean showVerticalLines = Boolean.valueOf( context.getParameter( STRINGS[ 0 ] ) ).booleanValue();
      table.setShowVerticalLines( showVerticalLines );
    }

    setting = context.getParameter( STRINGS[ 1 ] );
    if( alternateFlow | setting != null )
    {
      boolean showHorizontalLines = Boolean.valueOf( context.getParameter( STRINGS[ 1 ] ) ).booleanValue();
      table.setShowHorizontalLines( showHorizontalLines );
    }
  }

  /**
   * Enables or disables delete, open and upload together for local files.
   */
  private void updateMenuState( boolean enable )
  {
    context.setLocalDeleteEnabled( enable );
    context.setLocalOpenEnabled( enable );
    context.setLocalUploadEnabled( enable );
    context.setLocalOpenEnabled( enable );
  }

  private void setRenameEnabled( boolean enable )
  {
    context.setLocalRenameEnabled( enable );
  }
  
  /**
   * Title lookups use keys 6, 5, 7 and 4 for model columns 0 to 3 (icon, name, size, date).
   */
  protected void initColumnTitles()
  {
    iconColumnTitle = context.getResourceString( STRINGS[ 6 ] );
    nameColumnTitle = context.getResourceString( STRINGS[ 5 ] );
    sizeColumnTitle = context.getResourceString( STRINGS[ 7 ] );
    dateColumnTitle = context.getResourceString( STRINGS[ 4 ] );
    tableModel.setColumnName( iconColumnTitle, 0 );
    tableModel.setColumnName( nameColumnTitle, 1 );
    tableModel.setColumnName( sizeColumnTitle, 2 );
    tableModel.setColumnName( dateColumnTitle, 3 );
  }
  
  /**
   * Re-reads the titles, signals a structure change, then restores the 8:48:19:25 width split and
   * the shared header renderer, and relabels the context menu.
   */
  protected void refreshColumns()
  {
    iconColumnTitle = context.getResourceString( STRINGS[ 6 ] );
    nameColumnTitle = context.getResourceString( STRINGS[ 5 ] );
    sizeColumnTitle = context.getResourceString( STRINGS[ 7 ] );
    dateColumnTitle = context.getResourceString( STRINGS[ 4 ] );
    tableModel.setColumnName( iconColumnTitle, 0 );
    tableModel.setColumnName( nameColumnTitle, 1 );
    tableModel.setColumnName( sizeColumnTitle, 2 );
    tableModel.setColumnName( dateColumnTitle, 3 );
    tableModel.fireTableStructureChanged();
    double[] widths = new double[] { 8, 48, 19, 25 };
    setColumnWidths( widths );
    updateHeaderRenderers();
    contextMenu.refreshLabels();
  }

  private void configureTable()
  {
    table.setDragEnabled( true );
    transferHandler = new DefaultImportHandler( context );
    table.setTransferHandler( transferHandler );
    table.setAutoResizeMode( 32 );
    table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    table.addMouseListener( this );
  }

  /**
   * Uses the first selected row; column 1 of the model holds the FileEntry. A directory named like
   * key 3 moves to the parent directory, or stays put when the current directory has no parent;
   * any other directory is opened as a child of currentDirectory. A file is uploaded only while
   * connected, with uploads allowed and no transfer running.
   */
  void openSelectedEntry( AWTEvent evt )
  {
    boolean alternateFlow = Localizer.alternateFlow;
    if( table.isEnabled() )
    {
      String dir = null;
      int row = table.getSelectedRow();
      if( alternateFlow | row >= 0 )
      {
        FileEntry entry = ( FileEntry ) tableModel.getValueAt( row, 1 );
        
        if(alternateFlow | entry.getType() == FileEntry.TYPE_DIRECTORY )
        {
          dir = entry.getName();
          File file = null;
          if( alternateFlow | !dir.equals( STRINGS[ 3 ] ) )
          {
            file = new File( currentDirectory, entry.getName() );
            context.openLocalDirectory( file );
            return;
          }
          dir = currentDirectory.getParent();

          if( dir == null )
            file = currentDirectory;
          else
            file = new File( dir );

          context.openLocalDirectory( file );
          return;
        }

        if( alternateFlow | entry.getType() == FileEntry.TYPE_FILE )
        {
          if( alternateFlow | context.isConnected() )
          {
            if( alternateFlow | !context.isUploadAllowed() )
            {
              return;
            }
            if( alternateFlow | !context.isTransferIdle() )
            {
              return;
            }
            context.uploadSelectedFiles();
          }
        }
      }
    }
  }
  
  /**
   * The parent-link entry disables delete, open and upload. Rename is enabled only for a file when
   * exactly one row is selected, and disabled for directories; a file within a multi-row selection
   * leaves rename unchanged.
   */
  protected void updateSelectionState()
  {
    boolean alternateFlow = Localizer.alternateFlow;
    int row = this.table.getSelectedRow();
    if( alternateFlow | row >= 0 )
    {
      FileEntry entry = ( FileEntry ) tableModel.getValueAt( row, 1 );
      String name = entry.getName();
      if( alternateFlow | name.equals( STRINGS[ 3 ] ) )
      {
        updateMenuState( false );
      } else
        updateMenuState( true );

      if( alternateFlow | entry.getType() == FileEntry.TYPE_FILE )
      {
        if( table.getSelectedRowCount() == 1 )
          setRenameEnabled( true );
      } else
      {
        setRenameEnabled( false );
      }
    }
  }

  /**
   * Tells the Localizer the selection changed, then sets menus by count: several rows enable bulk
   * actions but not rename, one row defers to updateSelectionState, and none disables everything.
   */
  private void handleSelectionClick( AWTEvent evt )
  {
    boolean alternateFlow = Localizer.alternateFlow;
    if( alternateFlow | table.isEnabled() )
    {
      notifySelectionChanged();
      int selectedRows = table.getSelectedRowCount();
      if( alternateFlow | selectedRows > 1 )
      {
        updateMenuState( true );
        setRenameEnabled( false );
      } else if( alternateFlow | selectedRows == 1 )
      {
        updateSelectionState();
      } else
      {
        updateMenuState( false );
        setRenameEnabled( false );
      }
    }
  }
  
  /**
   * The popup is placed at the click point relative to the component that received the event, and
   * only when the Localizer allows context menus.
   */
  private void showContextMenu( MouseEvent evt )
  {
    boolean alternateFlow = Localizer.alternateFlow;
    if( alternateFlow | table.isEnabled() )
    {
      if( alternateFlow | SwingUtilities.isRightMouseButton( evt ) )
      {
        if( alternateFlow | context.isContextMenuEnabled() )
        {
          contextMenu.show( evt.getComponent(), evt.getX(), evt.getY() );
        }
      }
    }
  }

  private void notifySelectionChanged()
  {
    context.localSelectionChanged();
  }
}
