/*
 * Puts the entries of an Enumeration of FileTransferItem objects into three groups (directories,
 * links and plain files), sorts each group with the held EntryComparator and returns them as one
 * new Enumeration. sort reads the stored enumeration to its end, then stores and returns the
 * sorted result. The foldersFirst flag sets the order of the groups, and setFoldersFirst also
 * passes it on to the comparator.
 */
package com.elrorio.filetransfer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class EntrySorter
{
	private Enumeration enumeration;
	private EntryComparator comparator;
	/**
	 * Directories come first by default. Changing this through setFoldersFirst also calls the
	 * comparator, so a comparator must be set first.
	 */
	private boolean foldersFirst = true;

	public EntrySorter(Enumeration enumeration, EntryComparator comparator)
	{
		this.enumeration = enumeration;
		this.comparator = comparator;
	}

	public EntryComparator getComparator()
	{
		return comparator;
	}

	public void setComparator(EntryComparator comparator)
	{
		this.comparator = comparator;
	}

	public void setFoldersFirst(boolean foldersFirst)
	{
		this.foldersFirst = foldersFirst;
		comparator.setFoldersFirst(foldersFirst);
	}

	public boolean isFoldersFirst()
	{
		return foldersFirst;
	}

	public void setEnumeration(Enumeration enumeration)
	{
		this.enumeration = enumeration;
	}

	public Enumeration getEnumeration()
	{
		return enumeration;
	}

	/**
	 * Every element must be a FileTransferItem, or select throws ClassCastException. Example: with
	 * groups D, L and F, foldersFirst true gives D, L, F and false gives F, L, D. Each group keeps
	 * its own ascending comparator order in both cases.
	 */
	public Enumeration sort()
	{
		List all = toList(enumeration);
		List directories = select(all, true, false);
		List symlinks = select(all, false, true);
		List files = select(all, false, false);
		Collections.sort(directories, comparator);
		Collections.sort(symlinks, comparator);
		Collections.sort(files, comparator);
		List retval = new ArrayList();
		if (foldersFirst)
		{
			retval.addAll(directories);
			retval.addAll(symlinks);
			retval.addAll(files);
		}
		else
		{
			retval.addAll(files);
			retval.addAll(symlinks);
			retval.addAll(directories);
		}
		// Because the field is replaced, getEnumeration and a later sort see this result. Once the
		// caller has read it to the end, another sort produces an empty list.
		enumeration = Collections.enumeration(retval);
		return enumeration;
	}

	private List toList(Enumeration e)
	{
		List retval = new ArrayList();
		while (e.hasMoreElements())
		{
			retval.add(e.nextElement());
		}
		return retval;
	}

	@SuppressWarnings({"SimplifiableIfStatement"})
	private List select(List list, boolean directories, boolean links)
	{
		List retval = new ArrayList();
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			FileTransferItem entry = (FileTransferItem) iterator.next();
			// The directory and link flags are tested separately. The last clause accepts only
			// entries that are neither, and only when both arguments are false.
			if ((entry.isDirectory() && directories) || (entry.isLink() && links) || (!entry.isDirectory() && !entry.isLink() && !directories && !links))
			{
				retval.add(entry);
			}
		}
		return retval;
	}
}
