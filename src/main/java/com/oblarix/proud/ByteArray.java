/*
 * Keeps the used length apart from the allocated capacity. setCount grows storage through
 * getRecommendedCapacity, and both add methods append by raising the count first, then copying
 * into the new tail. The grow policy adds slack so that repeated appends reallocate less often.
 * get and set check the index against the count, not against the array length.
 */
package com.oblarix.proud;

/**
 * Growable byte array; every Message is backed by one. data may be longer than getCount().
 */
public class ByteArray implements Cloneable{
	public byte data[] = null;
	private int length = 0;
	private int capacity = 0;
	private int minCapacity = 0;
	private GrowPolicy growPolicy = GrowPolicy.Normal;
	
	public ByteArray()
	{
		
	}
			
	/**
	 * Unlike the no-argument constructor, this copies the first count bytes of datas at once.
	 */
	public ByteArray(byte datas[], int count)
	{
		setGrowPolicy(GrowPolicy.Normal);
		initVars();
		addRange(datas, count);
	}
	
	@Override
	public Object clone()
	{
		Object copy = null;
		
		try
		{
			// super.clone copies fields shallowly, so data would be shared without the fresh array
			// made below.
			copy = super.clone();
			if (data != null)
			{
				((ByteArray)copy).data = new byte[data.length];
				System.arraycopy(data, 0, ((ByteArray)copy).data, 0, data.length);
			}
		}
		catch (CloneNotSupportedException e)
		{
		    e.printStackTrace();
		    copy = null;
		}
		return copy;
	}
	
	protected void initVars()
	{
		data =null;
		length = 0;
		capacity = 0;
		minCapacity = 0;
	}
	
	public int getCount()
	{
		return length;
	}
	
	public void setCount(int value)
	{
		if (value < 0)
			Sysutil.throwInvalidArgumentException();

		if (value != length)
		{
			// Storage only grows; lowering the count keeps the array and its bytes.
			if (value > capacity)
			{
				int nRecommended = getRecommendedCapacity(value);
				assert nRecommended != capacity;
				
				if (capacity == 0)
					data = new byte[nRecommended];
				else
					data = Sysutil.resize(data, nRecommended);
				
				capacity = nRecommended;
			}
			
			length = value;
		}
	}

	protected void boundCheck(int index)
	{
		if (index<0 || index>=getCount())
			Sysutil.throwArrayOutOfBoundException();
	}
	
	public byte get(int index)
	{
		boundCheck(index);
		return data[index];
	}
	
	public void set(byte value, int index)
	{
		boundCheck(index);
		data[index] = value;
	}

	public void setGrowPolicy(GrowPolicy growPolicy) {
		this.growPolicy = growPolicy;
	}

	public void addRange(byte[] addData){
		if(addData==null){
			Sysutil.throwInvalidArgumentException();
		}
		
		addRange(addData, 0, addData.length);
	}
	
	public void addRange(byte[] addData, int count){
		addRange(addData, 0, count);
	}
	
	public void addRange(byte[] addData, int index, int count){
		if(addData==null || count < 0 || index < 0 || index + count > addData.length){
			Sysutil.throwInvalidArgumentException();
		}
		
		if(count==0)
			return;
		
	    // n is the old end, where the copy lands once setCount has made room.
	    int n = getCount();   
		setCount(getCount()+count);
	   
	    System.arraycopy(addData, index, data, n, count);
	}
	
	public void add(byte addData){
	    int n = getCount();   
		setCount(n + 1);
		data[n] = addData;
	}
	
    private int getRecommendedCapacity(int actualCount)
    {
    	int size = actualCount;
    	int nGrowBy = 0;
    	switch (growPolicy)
		{
	    	case Normal:
	    		// Slack follows the length before growth: with length 100, nGrowBy is
	    		// max(min(12,1024),4)=12, so a count of 101 gets capacity 113; slack stays between
	    		// 4 and 1024.
	    		nGrowBy = Math.max(Math.min(length / 8, 1024), 4);
	    		size = Math.max(minCapacity, actualCount + nGrowBy);
	    		break;
	    	case HighSpeed:
	    		// This is never below 64 and tracks length/8 only once length passes 512.
	    		nGrowBy = Math.max(Math.max(length / 8, 16), 64);
	    		size = Math.max(minCapacity, actualCount + nGrowBy);
	    		break;
	    	case LowMemory:
	    		size = Math.max(minCapacity, actualCount);
	    		break;
	    	default:
	    		Sysutil.throwInvalidArgumentException();
	    		size = -1;
	    		break;
		}
    	return size;
    }
    
    /**
     * Adopts buffer as storage with capacity size and count 0, so setCount up to size reads the
     * buffer's bytes in place.
     */
    public void useExternalBuffer(byte[] buffer, int size)
    {
        if (this.data != null)
        {
			//this function should be called before any use of this array.
			throw new RuntimeException("FastArray.useExternalBuffer");
        }

        // A null or zero-size buffer leaves the array without storage.
        if (buffer== null || size == 0)
        {
            return;
        }

        capacity = size;
        data = buffer;
        length = 0;
    }
}
