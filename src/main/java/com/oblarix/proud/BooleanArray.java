/*
 * Growable boolean list whose backing array data holds capacity slots of which the first length
 * are in use. Every add and insert goes through setCount, which grows the array by the size
 * getRecommendedCapacity picks for the grow policy and never shrinks it. get and set check indices
 * against length, not capacity.
 */
package com.oblarix.proud;

class BooleanArray implements Cloneable{
	public boolean data[] = null;
	private int length = 0;
	private int capacity = 0;
	private int minCapacity = 0;
	private GrowPolicy growPolicy = GrowPolicy.Normal;
	
	public BooleanArray()
	{
		
	}
			
	public BooleanArray(boolean datas[], int count)
	{
		setGrowPolicy(GrowPolicy.Normal);
		initVars();
		addRange(datas, count);
	}
	
	/**
	 * The copy gets its own data array of the full backing length, so changes to either list do
	 * not show in the other.
	 */
	@Override
	public Object clone()
	{
		Object copy = null;
		
		try
		{
			copy = super.clone();
			if (data != null)
			{
				((BooleanArray)copy).data = new boolean[data.length];
				System.arraycopy(data, 0, ((BooleanArray)copy).data, 0, data.length);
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
	
	/**
	 * Shrinking only lowers length; slots past the new length keep their old values and reappear
	 * if the count grows again within capacity.
	 */
	public void setCount(int value)
	{
		if (value < 0)
			Sysutil.throwInvalidArgumentException();

		if (value != length)
		{
			if (value > capacity)
			{
				// Example with Normal policy, length 10 and capacity 10, growing to 11: nGrowBy is
				// max(min(10/8, 1024), 4) = 4, so capacity becomes 15.
				int nRecommended = getRecommendedCapacity(value);
				assert nRecommended != capacity;
				
				if (capacity == 0)
					data = new boolean[nRecommended];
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
	
	public boolean get(int index)
	{
		boundCheck(index);
		return data[index];
	}
	
	public void set(boolean value, int index)
	{
		boundCheck(index);
		data[index] = value;
	}
	
	public GrowPolicy getGrowPolicy() {
		return growPolicy;
	}

	public void setGrowPolicy(GrowPolicy growPolicy) {
		this.growPolicy = growPolicy;
	}

	public void clear(){
		setCount(0);
	}
	
	public void addRange(boolean[] addData){
		if(addData==null || addData.length < 0){
			Sysutil.throwInvalidArgumentException();
		}
		
		if(addData.length==0)
			return;
		
	    int n = getCount();   
		setCount(getCount()+addData.length);
	    
	   
	    System.arraycopy(addData, 0, data, n, addData.length);

	}
	
	public void addRange(boolean[] addData, int count){
		if(addData==null || addData.length < 0 || count < 0 || addData.length < count){
			Sysutil.throwInvalidArgumentException();
		}
		
		if(count==0)
			return;
		
	    int n = getCount();   
		setCount(getCount()+count);
	   
	    System.arraycopy(addData, 0, data, n, count);
	    
	}
	
	public void addRange(boolean[] addData, int index, int count){
		if(addData==null || addData.length < 0 || count < 0 || addData.length < count
			|| index > addData.length){
			Sysutil.throwInvalidArgumentException();
		}
		
		if(count==0)
			return;
		
	    int n = getCount();   
		setCount(getCount()+count);
	   
	    System.arraycopy(addData, index, data, n, count);
	    
	}
	
	public void add(boolean addData){
		insert(getCount(), addData);
	}
	
	public void insert(int indexAt, boolean addData)
	{
		insertRange(indexAt, addData);
	}

	/**
	 * Elements are shifted from the end toward indexAt so none is overwritten before it moves;
	 * inserting x at 1 into [a,b,c] writes data[3]=c, data[2]=b, then data[1]=x.
	 */
	public void insertRange(int indexAt, boolean addData)
	{
		if (indexAt > getCount() || indexAt < 0)
		{
			Sysutil.throwInvalidArgumentException();
		}

		int n = getCount();
		setCount(getCount() + 1);

		int toMove = n - indexAt;

		if (toMove > 0)
		{
			for (int i = toMove - 1; i >= 0; i--)
			{
				data[i + indexAt + 1] = data[i + indexAt];
			}
		}
		data[indexAt] = addData;
	}
	
	public void insertRange(int indexAt, boolean[] addData)
	{
		if (addData == null || indexAt > getCount() || indexAt < 0)
		{
			Sysutil.throwInvalidArgumentException();
		}

		int n = getCount();		
		setCount(getCount() + addData.length);
		
		int toMove = n - indexAt;
		if (toMove > 0)
		{
			for (int i = toMove - 1; i >= 0; i--)
			{
				data[i + indexAt + addData.length] = data[i + indexAt];
			}
		}

		System.arraycopy(addData, 0, data, indexAt, addData.length);
	}
	
    /**
     * The growth step uses the current length, not the target count; HighSpeed adds at least 64
     * slots, LowMemory allocates exactly the count, and an unknown policy throws.
     */
    private int getRecommendedCapacity(int actualCount)
    {
    	int size = actualCount;
    	int nGrowBy = 0;
    	switch (growPolicy)
		{
	    	case Normal:
	    		nGrowBy = Math.max(Math.min(length / 8, 1024), 4);
	    		size = Math.max(minCapacity, actualCount + nGrowBy);
	    		break;
	    	case HighSpeed:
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
     * Adopts the caller's array as storage with length 0 and capacity size; it must run before any
     * allocation, and a null buffer or size 0 leaves the list unchanged.
     */
    public void useExternalBuffer(boolean[] buffer, int size)
    {
        if (this.data != null)
        {
			//this function should be called before any use of this array.
			throw new RuntimeException("FastArray.useExternalBuffer");
        }

        if (buffer== null || size == 0)
        {
            return;
        }

        capacity = size;
        data = buffer;
        length = 0;

        // do not give any value for data.
    }
}
