package com.oblarix.proud;

/**
 * Intrusive doubly linked list. Each node carries its own prev and next links and the ListOwner
 * that holds it, and the owner keeps first, last and a count. ListOwner is an inner class, so it
 * is created through a node instance with createOwner.
 */
public class ListNode<T extends ListNode<T>>
{
	protected T prev = null;
	protected T next = null;
	/** 이 노드가 들어 있는 ListOwner의 reference를 보관한다. */
	protected ListOwner listOwner = null;
	
	public ListOwner createOwner()
	{
		return new ListOwner();
	}
	
	public ListOwner getOwner()
	{
		return listOwner;
	}

	public T getNext()
	{
		return next;
	}

	public T getPrev()
	{
		return prev;
	}
	
	
	public class ListOwner
	{
		private static final String ConsistencyProblemText = "ListNode reports a consistency problem!";
		private T first = null;
		private T last = null;
		private int count = 0;
		
		/**
		 * Erases from the front until the list is empty, leaving every node with null links and no
		 * owner.
		 */
		public void UnlinkAll()
		{
			while( !isEmpty() )
			{
				erase( first );
			}
		}

		public boolean isEmpty()
		{
			return first==null;
		}

		public void erase(T node)
		{
			if (node.listOwner != this)
			{
				throw new RuntimeException(ConsistencyProblemText);
			}
	
			T nextNode = node.next;
			T prevNode = node.prev;
	
			if (nextNode != null)
			nextNode.prev = prevNode;
	
			if (prevNode != null)
			prevNode.next = nextNode;
	
			// A node with no next must be the last node, and one with no prev must be the first;
			// otherwise the links and end pointers disagree and erase throws.
			if (nextNode == null) {
				if (last != node) {
					throw new RuntimeException(ConsistencyProblemText);
				}
				last = prevNode;
			}
			if (prevNode == null) {
				if (first != node) {
					throw new RuntimeException(ConsistencyProblemText);
				}
				first = nextNode;
			}
	
			node.prev = null;
			node.next = null;
			node.listOwner = null;
			count--;
		}

		public void pushBack(final T node)
		{
			if (node.listOwner != null)
			{
				// A node that is already linked is erased first. With assertions off this runs,
				// and erase throws if the node belongs to a different owner.
				assert(false);
				this.erase( node );
			}
	
			if (last == null) {
				assert(first == null);
				last = node;
				first = node;
			} else {
				last.next = node;
				node.prev = last;
				last = node;
			}
	
			node.listOwner = this;
			count++;
		}
		
		public T getFirst()
		{
			return first;
		}
		
		public T getLast()
		{
			return last;
		}
		
		public int getCount()
		{
			return count;
		}
	};
}
