/*
 * Node of a doubly linked list, exposing and replacing its next and previous neighbours.
 */
package unnamed;

public interface ListNode {
    ListNode getNext();

    void setNext(ListNode n);

    ListNode getPrevious();

    void setPrevious(ListNode previous);
}
