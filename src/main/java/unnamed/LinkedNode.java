package unnamed;

/**
 * Basic implementation of a list node that can be used to construct linked lists.
 */
public class LinkedNode implements ListNode {
  
   /**
    * Links are never null while in a list. A new node links to itself, forming a one-node ring.
    */
   private ListNode next;
   private ListNode previous;
   
   /**
    * Default constructor for this object.
    */

   public LinkedNode() {
      
      this.next = this;
      this.previous = this;
   }
   
   /*
    * (non-Javadoc)
    * @see unnamed.ListNode#getNext()
    */
   public final ListNode getNext() {
      return this.next;
   }
   
   /*
    * (non-Javadoc)
    * @see unnamed.ListNode#setNext(unnamed.ListNode)
    */
   public final void setNext(final ListNode node) {
      this.next = node;
   }
   
   /*
    * (non-Javadoc)
    * @see unnamed.ListNode#getPrevious()
    */
   public final ListNode getPrevious() {
      return this.previous;
   }
   
   /*
    * (non-Javadoc)
    * @see unnamed.ListNode#setPrevious(unnamed.ListNode)
    */
   public final void setPrevious(final ListNode node) {
      this.previous = node;
   }
   
   /*
    * (non-Javadoc)
    * @see unnamed.ListNode#insertAfter(unnamed.ListNode)
    */
   public final void insertAfter(final ListNode node) {
      node.setPrevious(this);
      // Read the old successor before overwriting next, or the ring loses it.
      ListNode nodeNext = this.getNext();
      
      node.setNext(nodeNext);
      
      this.setNext(node);
      
      nodeNext.setPrevious(node);
   }
   
   /*
    * (non-Javadoc)
    * @see unnamed.ListNode#unlink()
    */
   public final ListNode unlink() {
      // Removes the node after this one, not this node itself.
      return removeNode(this.next);
   }

   /**
    * Returns the node that was removed from the list.
    * @param node The node to remove from the list.
    * 
    * @return The removed node.
    */
   public static ListNode removeNode(final ListNode node) {
      
      final ListNode nodePrevious = node.getPrevious();
      final ListNode nodeNext = node.getNext();
      
      nodePrevious.setNext(nodeNext);
      nodeNext.setPrevious(nodePrevious);
      
      // Links are nulled after the neighbours are joined, so the removed node has to be reinserted
      // before it can be traversed again.
      node.setNext(null);
      node.setPrevious(null);
      
      return node;
   }
   
   /**
    * Convenience function for whether this node has no associations to any others.
    */
   public final boolean isEmpty() {
      
      boolean isEmpty = false;
      
      // Only next is checked; a node is empty when its ring holds just itself.
      if (this.next == this) {
         isEmpty = true;
      }
      return isEmpty;
   }
}
