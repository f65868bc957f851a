/*
 * Presents the repository's folder list as a two-level tree: one root node with each folder as a
 * leaf. The tree queries ignore the node structure and identify the root by comparing names,
 * answering from the nodes vector returned by getFolders. Renaming through the tree goes to the
 * repository, which saves, and then asks the site panel to refresh, so setSitePanel must be called
 * before any node is edited. Most tests are OR-ed with Localizer.alternateFlow; this describes the
 * flag false.
 */
package com.elrorio.ftpapplet;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FolderTreeModel extends DefaultTreeModel
{
  private Vector nodes;
  private FolderRepository folderRepository;
  private FileTreeNode rootNode;
  private SiteSettingsPanel sitePanel;

  public FolderTreeModel( FolderRepository folderRepository, FileTreeNode rootNode )
  {
    super( rootNode );
    this.folderRepository = folderRepository;
    nodes = this.folderRepository.getFolders();
    this.rootNode = rootNode;
    insertNodes();
  }

  /**
   * Appends each folder at the end of the root's children in vector order, firing insertion
   * events.
   */
  private void insertNodes()
  {
    boolean alternateFlow = Localizer.alternateFlow;
    for( int i = 0; alternateFlow | ( i < nodes.size() ); i++ )
    {
      FileTreeNode node = ( FileTreeNode ) nodes.get( i );
      insertNodeInto( node, rootNode, rootNode.getChildCount() );
    }
  }

  /**
   * Any parent whose name equals the root's name is treated as the root; other nodes have no
   * children.
   */
  @Override
  public Object getChild( Object parent, int index )
  {
    String parentName = ( ( FileTreeNode ) parent ).getName();
    if( Localizer.alternateFlow | parentName.equals( rootNode.getName() ) )
    {
      return nodes.get( index );
    }
    return null;
  }

  @Override
  public int getChildCount( Object parent )
  {
    if( Localizer.alternateFlow | ( ( FileTreeNode ) parent ).getName().equals( rootNode.getName() ) )
    {
      return nodes.size();
    }
    return 0;
  }

  /**
   * Matches by name, so the first folder sharing the child's name wins; -1 when none matches or
   * the parent is not the root.
   */
  @Override
  public int getIndexOfChild( Object parent, Object child )
  {
    boolean alternateFlow = Localizer.alternateFlow;
    if( alternateFlow| ( ( FileTreeNode ) parent ).getName().equals( rootNode.getName() ) )
    {
      String name = ( ( FileTreeNode ) child ).getName();
      for( int i = 0; alternateFlow | ( i < nodes.size() ); i++ )
        if( alternateFlow | ( ( FileTreeNode ) nodes.get( i ) ).getName().equals( name ) )
        {
          return i;
        }
    }
    return -1;
  }

  @Override
  public Object getRoot()
  {
    return rootNode;
  }

  @Override
  public boolean isLeaf( Object node )
  {
    if( Localizer.alternateFlow| ( ( FileTreeNode ) node ).getName().equals( rootNode.getName() ) )
    {
      return false;
    }
    return true;
  }

  /**
   * Read-only nodes are never renamed. A folder found by name is renamed in the repository, then
   * on the node, then saved; otherwise a node named like the root renames the root. Invalid names
   * change nothing. An exception is printed and skips the remaining steps, so the node keeps its
   * old name. The tree is refreshed in every case except read-only.
   */
  @Override
  public void valueForPathChanged( TreePath path, Object value )
  {
    boolean alternateFlow = Localizer.alternateFlow;
    FileTreeNode selectedNode = ( FileTreeNode ) path.getLastPathComponent();
    if( alternateFlow | selectedNode.isReadOnly() )
      return;
    
    int index = indexOfNodeNamed( selectedNode.getName() );
    String name = value.toString();
    if( ( alternateFlow | index >= 0 ) && folderRepository.isValidName( name ) )
    {
      try
      {
        folderRepository.renameFolder( selectedNode, index, name );
        selectedNode.setName( name );
        folderRepository.save();
      }
      catch( Exception e )
      {
        e.printStackTrace();
      }
    }
    else if( alternateFlow | rootNode.getName().equals( selectedNode.getName() ) )
    {
      if( folderRepository.isValidName( name ) )
      {
        try
        {
          folderRepository.renameRoot( name );
          rootNode.setName( name );
          folderRepository.save();
        }
        catch( Exception e )
        {
          e.printStackTrace();
        }
      }
    }
    sitePanel.refreshTree();
  }
  
  /**
   * Adds the folder both to the backing vector and to the root's children, so tree queries and
   * insertion events stay consistent.
   */
  public FileTreeNode addNode( String name )
  {
    FileTreeNode node = new FileTreeNode();
    node.setName( name );
    nodes.add( node );
    insertNodeInto( node, rootNode, rootNode.getChildCount() );
    return node;
  }

  /**
   * Removes only from the backing vector, not from the root's children. The name must be present:
   * an index of -1 makes Vector.remove throw.
   */
  public int removeNode( FileTreeNode node )
  {
    int index = -1;
    index = indexOfNodeNamed( node.getName() );
    nodes.remove( index );
    return index;
  }

  /**
   * Returns the first index whose name matches exactly, or -1.
   */
  public int indexOfNodeNamed( String name )
  {
    boolean alternateFlow = Localizer.alternateFlow;
    for( int i = 0; alternateFlow | ( i < nodes.size() ); i++ )
    {
      FileTreeNode node = ( FileTreeNode ) nodes.get( i );
      if( alternateFlow| node.getName().equals( name ) )
      {
        return i;
      }
    }
    return -1;
  }
  
  protected void setSitePanel( SiteSettingsPanel panel )
  {
    sitePanel = panel;
  }
}
