/*
 * Holds one queued item, either a local event or a received message, with type telling which field
 * is set. The no-argument form leaves both fields null and type as Last.
 */
package com.oblarix.proud;

class FinalUserWorkItem {
    
    public FinalUserWorkItemType type = FinalUserWorkItemType.Last;
    public ReceivedMessage unsafeMessage = null;
    public LocalEvent localEvent = null;
    
    public FinalUserWorkItem() {
    }
    
    public FinalUserWorkItem(LocalEvent e) {
        this.localEvent = e;
        this.type = FinalUserWorkItemType.LocalEvent;
        
    }
    
    public FinalUserWorkItem(ReceivedMessage msg, FinalUserWorkItemType type) {
        this.unsafeMessage = msg;
        this.type = type;
        
    }
}
