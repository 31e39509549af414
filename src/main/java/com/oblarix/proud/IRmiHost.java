package com.oblarix.proud;

/// <summary>RMI 호스트와 consumer(Stub과 Proxy) 간의 링크를 위한 인터페이스
///
/// 여러 개의 proxy와 stub이 attach될 수 있다.

public interface IRmiHost
{
	/**
	 * toHost is an array of int host IDs.
	 */
	abstract public boolean send(SendFragRefs payload, SendOpt sendOpt, int[] toHost);
	abstract public int getLocalHostID();
	
	public void postCheckReadMessage(Message msg, String rmiName);
	public void showNotImplementedRmiWarning(String rmiName);
	
	abstract public void attachProxy(RmiProxy proxy);
	abstract public void attachStub(RmiStub stub);
	abstract public void detachProxy(RmiProxy proxy);
	abstract public void detachStub(RmiStub stub);
	
	/**
	 * Takes an int array of host IDs and returns a new int array.
	 */
	public int[] convertGroupToIndividualsAndUnion(int[] inArray);
}
