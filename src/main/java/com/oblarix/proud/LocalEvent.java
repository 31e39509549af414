package com.oblarix.proud;

/// <summary> 로컬 이벤트 하나를 나타낸다. */
class LocalEvent
{
  /**
   * A new event has type None and no errorInfo.
   */
  public LocalEventType type = LocalEventType.None;
  public ErrorInfo errorInfo = null;
}
