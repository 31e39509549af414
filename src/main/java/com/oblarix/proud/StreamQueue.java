package com.oblarix.proud;

class StreamQueue
{
	// 메모리를 늘릴 때 증가하는 크기
	int growBy = 0;

	// 유지하고 있는 버퍼
	protected byte[] block = null;

	// 버퍼에서 사용되는 헤드의 index
	protected int headIndex = 0;

	// 버퍼의 사용중인 크기
	int contentsLength = 0;

	public StreamQueue(int growBy)
	{
		this.growBy = growBy;
		block = new byte[growBy];
	}

	// 뒤쪽에 공간이 남아 있으면 재할당 없이 그대로 이어 붙인다.
	// 공간이 모자랄 때만 앞으로 당기고, 그래도 모자라면 재할당한다.
	public void pushBack_Copy(byte[] data, int length)
	{
		if (headIndex + contentsLength + length < block.length)
		{
			System.arraycopy(data, 0, block, headIndex + contentsLength, length);
			contentsLength += length;
		}
		else // 위 if문의 조건이 false면 아래 수행
		{
			// 현재 사용된 데이터를 앞으로 당기고, 빈 부분을 없앤다.
			if (headIndex > 0 && block.length > 0)
			{
				shrink();
			}

			// 기존 메모리가 모자라면 재할당한다.
			if (contentsLength + length > block.length)
			{
				block = Sysutil.resize(block, contentsLength + length + growBy);
			}

			// 추가할 데이터만큼 기존 데이터의 뒷부분에 복사한다
			System.arraycopy(data, 0, block, contentsLength, length);

			// 사용된 범위를 길이만큼 증가시킨다.
			contentsLength += length;
		}
	}

	private void shrink()
	{
		// 기존 데이터를 앞쪽으로 향하게 처리한다.
		if (contentsLength > 0)
		{
			System.arraycopy(block, headIndex, block, 0, contentsLength);
		}
		headIndex = 0;
	}

	void pushBack_Copy(SendFragRefs sendData)
	{
		for (int i = 0; i < sendData.getFragmentCount(); i++)
		{
			if (sendData.getFragmentData()[i].data != null)
			{
				pushBack_Copy(sendData.getFragmentData()[i].data, sendData.getFragmentData()[i].length);
			}
		}
	}

	public int getLength()
	{
		return contentsLength;
	}

	public int popFront(int length)
	{
		// pop 하려는 크기가 데이터 크기보다 크면, 데이터 크기로 줄인다.
		int min = Math.min(length, contentsLength);

		// 쓰이는 맨 앞 인덱스를 뒤쪽으로 밀어줌.
		headIndex += min;

		// pop한 만큼 빼준다.
		contentsLength -= min;

		// 메세지가 별로 없는 경우 버퍼의 맨 앞으로 메세지를 옮긴다.
		if (contentsLength <= growBy / 64)
		{
			shrink();
		}
		return min;
	}

	public int popAll()
	{
		return popFront(getLength());
	}

	public void getBlockedData(byte[] data, int length)
	{
		// 유저가 지정한 버퍼에 데이터를 기록한다.
		// headIndex로 이미 Pop된 데이터의 시작 부분을 제외하고 복사한다
		System.arraycopy(block, headIndex, data, 0, length);
	}

}
