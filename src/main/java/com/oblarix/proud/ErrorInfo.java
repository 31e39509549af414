package com.oblarix.proud;

import java.util.Locale;

/**
 * Additional error information
 * 
 */
public class ErrorInfo {
	public ErrorType errorType = ErrorType.Ok; ///< throw point
	/**
	 * Neither factory sets this field, so it stays Ok unless a caller assigns it afterwards.
	 * Because the field is public it can also be set to null, and toString would then throw a
	 * NullPointerException when the switch runs.
	 */
	public ErrorType detailType = ErrorType.Ok; ///< error reason
	/**
	 * Defaults to 0. toString prints it with %d, so a value of 5 shows as "Remote:5".
	 */
	public int remote = 0; ///< HostID of the remote host
	/**
	 * Starts as an empty string, so when no comment was given toString ends with "Comment:" and
	 * nothing after it.
	 */
	public String comment = ""; ///< string comment
	
	/**
	 * Builds a plain ErrorInfo from the three values while detailType keeps its Ok default. The
	 * comment is stored as passed, so a null comment later appears as the text "null" in toString,
	 * because that is how %s formats null.
	 */
	static ErrorInfo from(ErrorType errorType, int remote, String comment) {
		// Each call makes a new instance, so returned objects are never shared between callers.
		ErrorInfo info = new ErrorInfo();
		info.errorType = errorType;
		info.remote = remote;
		info.comment = comment;
		return info;
	}
	
	/**
	 * Works like the three-argument factory but creates the InvalidPacketFormatErrorInfo subtype
	 * and returns it as ErrorInfo, so a caller who needs lastReceivedMessage must cast. errorType
	 * is whatever the caller passes; it is not forced to InvalidPacketFormat.
	 */
	static ErrorInfo from(ErrorType errorType, int remote, String comment, ByteArray lastReceivedMessage) {
		InvalidPacketFormatErrorInfo info = new InvalidPacketFormatErrorInfo();
		info.errorType = errorType;
		info.remote = remote;
		info.comment = comment;
		// A null message leaves lastReceivedMessage at whatever the subtype initializes it to, so
		// callers may pass null when they have no message to attach.
		if (lastReceivedMessage != null) {
			// Only the reference is stored here, so later changes to that ByteArray object show
			// through this field.
			info.lastReceivedMessage = lastReceivedMessage;
		}
		return info;
	}
	
	/// Converts ErrorType to a string in the language of the default locale.
	public static String typeToString(ErrorType type) {
		
		// getDisplayLanguage gives the language name in the default display locale, and the Korean
		// and Chinese names below are rendered the same way. The comparisons therefore match names
		// rendered alike rather than language codes, and the region is ignored.
		String displayLanguage = Locale.getDefault().getDisplayLanguage();
		
		// Example: with a default locale of ko_KR both sides give the same name, so the Korean
		// table is chosen.
		if(displayLanguage.equals(Locale.KOREAN.getDisplayLanguage()))
		{
			return typeToString_Kor(type);	
		}else if(displayLanguage.equals(Locale.CHINESE.getDisplayLanguage())){
			return typeToString_Chn(type);
		}else{
			return typeToString_Eng(type);
		}
	}
	
	@Override
	public String toString() { 
		// Nothing is escaped, so commas inside the comment cannot be told apart from the
		// separators between fields.
		return String.format("Error:%s,Detail:%s,Remote:%d,Comment:%s",
				ErrorInfo.typeToString(errorType), 
				ErrorInfo.typeToString(detailType), 
				remote, 
				comment);
	}

	/**
	 * Korean table: one switch maps each listed ErrorType to a fixed string, and each case ends in
	 * break so none falls through into the next. Because the method is public, it can be called
	 * directly to get Korean text whatever the locale.
	 */
	public static String typeToString_Kor(ErrorType type)
	{
		// This starting value never reaches the caller, because the default branch assigns a
		// string to every kind that has no case of its own.
		String s = "";
		// Switching on a null type throws a NullPointerException before any case is tested; the
		// same holds for the other two tables.
		switch (type)
		{
		case Unexpected:
			s = "\ufffd\uc10e\ub8c4\ufffd\uc10f\ufffd \ufffd\ub506\ufffd \ufffd\uacf9\uc1b4\ufffd\ufffd\u8adb\uc496\uae6e\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case AlreadyConnected:
			s = "\ufffd\ub300\ufffd \ufffd\uaccc\uaed0\ufffd\uc10f\ubf31 \ufffd\ub349\ubfc0\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case TCPConnectFailure:
			s = "TCP \ufffd\uaccc\uaed0\ufffd\ufffd\ufffd\u317d\ub663\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case InvalidSessionKey:
			s = "\ufffd\uc10e\u305b\ufffd\ufffd\ufffd\uba84\ub021 \ufffd\ubdc0\uc0c7 \ufffd\u317c\uc5ef\ufffd\ub348\ub58e.";
			break;
		case EncryptFail:
			s = "\ufffd\ubdc0\uc0c7\ufffd\ubdbd\ufffd \ufffd\u317d\ub663\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case DecryptFail:
			s = "\u8e42\ub4ef\uc0c7\ufffd\ufffd\ufffd\u317d\ub663 \ufffd\ubc40\ufffd \ufffd\ub301\ube71\ufffd\ufffd\ufffd\uc111\ube33 \u8b70\uacd7\uc609\ufffd\ufffd\ufffd\uacd7\uc520\ufffd\uacd7\uc5ef\ufffd\ub348\ub58e.";
			break;
		case ConnectServerTimeout:
			s = "\ufffd\uc495\ucfad\ufffd\ufffd\uc4fd \ufffd\uaccc\uaed0 \ufffd\uc495\ub8c4\u5a9b\ufffd\ufffd\ufffd\uc5eb \ufffd\uafa9\uc350\ufffd\uc10f\ufffd\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case ProtocolVersionMismatch:
			s = "\ufffd\uc495\ucfad\ufffd\ufffd\ufffd\uafa8\uc908\ufffd\uc88e\ud433 \u8e30\uafa9\uc7fe\ufffd\ufffd\uf9cd\uc68e\ufffd \ufffd\ub506\ub4bf\ufffd\ub348\ub58e.";
			break;
		case NotifyServerDeniedConnection:
			s = "\ufffd\uc495\ucfad\ufffd\uba2f\uaf4c \ufffd\uaccc\uaed0\ufffd\ufffd\u5ac4\uacd5\ufffd\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case ConnectServerSuccessful:
			s = "\ufffd\uc495\ucfad\ufffd\ufffd\uc4fd \ufffd\uaccc\uaed0\ufffd\ufffd\ufffd\uae43\ub0ac\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case DisconnectFromRemote:
			s = "\ufffd\uacf7\ufffd\uf9e5\ufffd\ufffd\uba84\ub4aa\ufffd\uba78\ufffd \ufffd\uaccc\uaed0\ufffd\ufffd\ufffd\ub506\ubfc0\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case DisconnectFromLocal:
			s = "\u6fe1\uc496\ube84 \ufffd\uba84\ub4aa\ufffd\uba84\ubfc9\ufffd\ufffd\ufffd\u03bb\ub8de\ufffd\uacf8\uc45d\u6fe1\ufffd\ufffd\uaccc\uaed0\ufffd\ufffd\ufffd\ub506\ubfc0\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case DangerousArgumentWarning:
			s = "\ufffd\uafaa\ubfd5\ufffd\ufffd\ufffd\uba84\ud167 \ufffd\ub6ae\uc52a\uf9ce\ubdc0\uaf63\u5a9b\ufffd\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case UnknownAddrPort:
			s = "\ufffd\ufffd\ufffd\ufffd\ufffd\ub17f\ub497 \ufffd\uba85\uaf63\ufffd\ufffd\u4e8c\uc1f1\ub0fc\ufffd\ub085\ub572\ufffd\ufffd";
			break;
		case ServerNotReady:
			s = "\ufffd\uc495\ucfad\u5a9b\ufffd\u4ee5\ufffd\ud26c\ufffd\uc10f\ufffd \ufffd\ub506\ube2f\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case ServerPortListenFailure:
			s = "\ufffd\uc495\ucfad \ufffd\ub6af\ud3c6\ufffd\ufffdlisten\ufffd\ufffd\ufffd\uc496\uc609\ufffd\ufffd\ufffd\ufffd\ufffd\ub181\ub4bf\ufffd\ub348\ub58e. TCP \ufffd\uba2e\ub497 UDP \ufffd\ub6af\ud3c6\ufffd\ufffd\ufffd\ub300\ufffd \ufffd\u044a\uc29c\u4ee5\ubb12\uc524 \ufffd\u044b\ub4c3\ufffd\uba84\ufffd \ufffd\ubea4\uc524\ufffd\uc10f\ub597\ufffd\uc496\uc0a4.";
			break;
		case AlreadyExists:
			s = "\ufffd\ub300\ufffd \u5a9b\uc496\uaedc\u5a9b\ufffd\u8b70\ub301\uc631\ufffd\u2478\ub572\ufffd\ufffd";
			break;
		case PermissionDenied:
			s = "\ufffd\ubb0e\ub810\ufffd\ufffd\u5ac4\uacd5\ufffd\ufffd\uc10f\ubfc0\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case BadSessionGuid:
			s = "\ufffd\uc10e\u305b\ufffd\ufffdsession Guid\ufffd\ub085\ub572\ufffd\ufffd";
			break;
		case InvalidCredential:
			s = "\ufffd\uc10e\u305b\ufffd\ufffdcredential\ufffd\ub085\ub572\ufffd\ufffd";
			break;
		case InvalidHeroName:
			s = "\ufffd\uc10e\u305b\ufffd\ufffdhero name\ufffd\ub085\ub572\ufffd\ufffd";
			break;
		case LoadDataPreceded:
			s = "\u6fe1\uc495\ubd6b \u6028\uc1f1\uc819\ufffd\ufffdunlock \ufffd\ufffdlock \ufffd\ufffd\ufffd\ufffd\u7457\u044a\uc5eb\ufffd\ufffd\u8adb\uc496\uae6e\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case AdjustedGamerIDNotFilled:
			s = "\u7570\uc495\uc830 \ufffd\ub6ae\uc52a\uf9ce\ubdc0\uaf63 AdjustedGamerIDNotFilled\u5a9b\ufffd\uf9e2\uafa9\uc359\uf9de\ufffd\ufffd \ufffd\ub506\ube2f\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case NoHero:
			s = "\ufffd\ub6ae\uc805\ufffd\ub301\ubf31 \uf9e6\uba2e\u2503\ufffd\uaccc\ufffd \u8b70\ub301\uc631\ufffd\uc10f\ufffd \ufffd\ub506\ub4bf\ufffd\ub348\ub58e.";
			break;
		case UnitTestFailed:
			// This entry has the same plain text in all three tables.
			s = "UnitTestFailed";
			break;
		case P2PUdpFailed:
			s = "peer-to-peer UDP \ufffd\ub4ed\ub58a\ufffd\ufffd\uf9cd\ub432\uc08d\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case ReliableUdpFailed:
			s = "P2P reliable UDP\u5a9b\ufffd\ufffd\u317d\ub663\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case ServerUdpFailed:
			s = "\ufffd\ub300\uc52a\ufffd\ub301\ubf35\ufffd\ufffd\ufffd\uc495\ucfad UDP \ufffd\ub4ed\ub58a\ufffd\ufffd\uf9cd\ub432\uc08d\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case NoP2PGroupRelation:
			s = "\ufffd\ufffd\ufffd\ub301\uae3d \u5a9b\uc208\uc520 \ufffd\ub6af\ub0fd\ufffd\ufffdP2P \u6d39\uba83\uff19\ufffd\ufffd\ufffd\ub181\ub4bf\ufffd\ub348\ub58e.";
			break;
		case UserRequested:
			s = "\ufffd\u044a\uc29c\ufffd\uba2f\uc4fd \ufffd\ubdbf\uaecc\ufffd\ufffd\ufffd\uc111\ube33 \ufffd\u317d\ub663\ufffd\ub085\ub572\ufffd\ufffd";
			break;
		case InvalidPacketFormat:
			s = "\ufffd\uc10e\u305b\ufffd\ufffd\ufffd\u2466\uada5 \ufffd\ubea4\ub587\ufffd\ub085\ub572\ufffd\ufffd \ufffd\uacf7\ufffd\uf9e5\ufffd\ufffd\uba84\ub4aa\ufffd\uba78\ufffd \ufffd\ub304\uada7\ufffd\uc10f\ubfc0\u5ac4\uacd5\uad79 \u8e30\uafa7\ub807\ufffd\ufffd\ufffd\ufffd\ufffd\ub349\ub4bf\ufffd\ub348\ub58e.";
			break;
		case TooLargeMessageDetected:
			s = "\ufffd\ub348\u0422 \ufffd\ufffd\ufffd\u0448\ub9b0\ufffd\ufffd\uf9ce\ubdbf\ub586\uf9de\ubea4\uc520 \ufffd\uc495\ub8c4\ufffd\uc10f\ubfc0\ufffd\ub4ec\ub572\ufffd\ufffd \u6e72\uacd7\ub2e0\uf9de\ufffd\uc35d\u907a\ufffd\ubfc9 \u81fe\uba84\uc4fd\ufffd\uc10f\ub597\ufffd\uc496\uc0a4.";
			break;
		case CannotEncryptUnreliableMessage:
			s = "Unreliable \uf9ce\ubdbf\uaf6d\uf9de\ufffd\ub497 \ufffd\ubdc0\uc0c7\ufffd\ubdc0\ube37 \ufffd\ufffd\ufffd\ub181\ub4bf\ufffd\ub348\ub58e.";
			break;
		case ValueNotExist:
			s = "\u8b70\ub301\uc631\ufffd\uc10f\ufffd \ufffd\ub505\ub497 \u5a9b\ubbea\uc5ef\ufffd\ub348\ub58e.";
			break;
		case TimeOut:
			s = "\ufffd\ufffd\uc5eb \ufffd\uafa9\uc350\ufffd\ub085\ub572\ufffd\ufffd";
			break;
		case LoadedDataNotFound:
			s = "\u6fe1\uc495\ubc76\ufffd\ufffd\ufffd\uacd7\uc520\ufffd\uacd5\ufffd \uf9e1\uc5a0\uc4e3 \ufffd\ufffd\ufffd\ub181\ub4bf\ufffd\ub348\ub58e.";
			break;
		case SendQueueIsHeavy:
			s = "\ufffd\u226a\ub58a queue\u5a9b\ufffd\ufffd\ub348\u0422 \uf9cd\ub86e\uc520 \ufffd\ubce6\ubfec \ufffd\ub349\ub4bf\ufffd\ub348\ub58e. \ufffd\u226a\ub58a\ufffd\ub431\uc4e3 \u8b70\uacd7\uc805\ufffd\uc10e\ub497 \u5bc3\uaecb\uc4e3 \u6c85\ub6af\uc623\ufffd\u2478\ub572\ufffd\ufffd";
			break;
		case TooSlowHeartbeatWarning:
			s = "Heartbeat\u5a9b\ufffd\ufffd\ub348\u0422 \ufffd\ufffd\ucfb6 \ufffd\uba84\ud167\ufffd\uc10d\ud02c \ufffd\ub349\ub4bf\ufffd\ub348\ub58e.\u6e72\uacd7\ube18\ufffd\ubdbe\ufffd \ufffd\uc10f\ub596\ufffd\uc10f\uaf6d\ufffd\ufffd";
			break;
		case CompressFail:
			s = "\uf9ce\ubdbf\ub586\uf9de\ufffd\ufffd\ubea4\ud15e\ufffd\ufffd\ufffd\uba83\ub497\ufffd\ufffd\ufffd\u317d\ub663 \ufffd\uc10f\ufffd\ufffd\ub4ec\ub572\ufffd\ufffd";
			break;
		case LocalSocketCreationFailed:
			s = "\ufffd\ub300\uc52a\ufffd\ub301\ubf35\ufffd\ufffd\ufffd\ub6af\ud3c6\ufffd\ufffdlisten\ufffd\ufffd\ufffd\uc496\uc609\ufffd\ufffd\ufffd\ufffd\ufffd\ub181\ub4bf\ufffd\ub348\ub58e. TCP \ufffd\uba2e\ub497 UDP \ufffd\ub6af\ud3c6\ufffd\ufffd\ufffd\ub300\ufffd \ufffd\u044a\uc29c\u4ee5\ubb12\uc524 \ufffd\u044b\ub4c3\ufffd\uba84\ufffd \ufffd\ubea4\uc524\ufffd\uc10f\ub597\ufffd\uc496\uc0a4.";
			break;
		case NoneAvailableInPortPool:
			s = "Socket\ufffd\ufffd\ufffd\uc579\uaf66\ufffd\ufffd\ufffd\ufffdPort Pool \ufffd\ufffdport number\u6fe1\uc496\uc4fd bind\u5a9b\ufffd\ufffd\u317d\ub663\ufffd\ub349\ub4bf\ufffd\ub348\ub58e. \ufffd\ufffd\ub58a \ufffd\uafa9\uc4fd\ufffd\ufffdport number\u5a9b\ufffd\ufffd\u044a\uc29c\ufffd\uc10f\ubfc0\ufffd\ub4ec\ub572\ufffd\ufffd Port Pool\ufffd\ufffd\u5a9b\ufffd\ub2d4\u5a9b\ufffd\u7570\u2478\ud147\ufffd\uc496\ufffd \ufffd\ubea4\uc524\ufffd\uc10f\ub597\ufffd\uc496\uc282.";
			break;

		case InvalidPortPool:
			s = "Port pool \ufffd\ufffd\u5a9b\ubbe9\ubc7e \u4ee5\ufffd\ufffd\uc10e\uad79 \ufffd\ub301\uae3d\ufffd\ufffd\ufffd\uc10e\u305b\ufffd\uc10f\ubfc0\ufffd\ub4ec\ub572\ufffd\ufffd \ufffd\u044b\ub4c3\u745c\ufffd0(\ufffd\uafa9\uc4fd \ufffd\u044b\ub4c3 \u8adb\ubdbf\uc524\ufffd\ufffd\ufffd\uc1f0\uc908 \ufffd\uc10d\uad45\ufffd\ufffd\u4ee5\ubb10\ub0ac\ufffd\uc10f\ufffd \ufffd\ub506\ube2f\ufffd\ubdbf\ufffd \ufffd\ubea4\uc524\ufffd\uc10f\ub597\ufffd\uc496\uc282.";
			break;

		default:
			s = "<none>";
			break;
		}

		return s;

	}
	/**
	 * English table with the same cases as the Korean one. It serves English and every locale
	 * other than Korean and Chinese, and can also be called directly.
	 */
	public static String typeToString_Eng(ErrorType type)
	{
		String s = "";
		switch (type)
		{
		case Unexpected:
			s = "Unexpected Error.";
			break;
		case AlreadyConnected:
			s = "Already connected.";
			break;

		case TCPConnectFailure:
			s = "TCP connection failure.";
			break;

		case InvalidSessionKey:
			s = "Invalid session key.";
			break;

		case EncryptFail:
			s = "Encryption failed.";
			break;

		case DecryptFail:
			s = "Decryption failed or hack suspected.";
			break;

		case ConnectServerTimeout:
			s = "Connect to server timed out.";
			break;

		case ProtocolVersionMismatch:
			s = "Mispatched protocol between hosts.";
			break;

		case NotifyServerDeniedConnection:
			s = "Server denied connection attempt.";
			break;

		case ConnectServerSuccessful:
			// ConnectServerSuccessful reports a success rather than a failure, yet it has an entry
			// like the other kinds, so typeToString also gives text for it.
			s = "Connecting to server successful.";

			break;

		case DisconnectFromRemote:
			s = "Remote host disconnected.";
			break;

		case DisconnectFromLocal:
			s = "Local host disconnected.";
			break;

		case DangerousArgumentWarning:
			s = "Dangerous parameters are detected.";
			break;

		case UnknownAddrPort:
			s = "Unknown Internet address.";
			break;

		case ServerNotReady:
			s = "Server is not ready.";
			break;

		case ServerPortListenFailure:
			s = "Server socket listen failure. Make sure that the TCP or UDP listening port is not already in use.";
			break;

		case AlreadyExists:
			s = "Object already exists.";
			break;

		case PermissionDenied:
			s = "Permission denied.";
			break;

		case BadSessionGuid:
			s = "Bad session Guid.";
			break;

		case InvalidCredential:
			s = "Invalid credential.";
			break;

		case InvalidHeroName:
			s = "Invalid player character name.";
			break;

		case LoadDataPreceded:
			s = "Corruption occurred while unlocked loading and locking.";
			break;

		case AdjustedGamerIDNotFilled:
			s = "Output parameter AdjustedGamerIDNotFilled is not filled.";
			break;

		case NoHero:
			s = "No Player Character(Hero) Found.";
			break;

		case UnitTestFailed:
			s = "UnitTestFailed";
			break;

		case P2PUdpFailed:
			s = "peer-to-peer UDP comm is blocked.";
			break;

		case ReliableUdpFailed:
			s = "P2P reliable UDP failed.";
			break;

		case ServerUdpFailed:
			s = "Client-server UDP comm is blocked.";
			break;

		case NoP2PGroupRelation:
			s = "No common P2P group exists anymore.";
			break;

		case UserRequested:
			s = "By user request.";
			break;

		case InvalidPacketFormat:
			s = "Invalid packet format. Remote host is hacked or has a bug.";
			break;

		case TooLargeMessageDetected:
			s = "Too large message is detected. Contact technical supports.";
			break;

		case CannotEncryptUnreliableMessage:
			s = "An unreliable message cannot be encrypted.";
			break;

		case ValueNotExist:
			s = "Not exist value.";
			break;

		case TimeOut:
			s = "Working is timeout.";
			break;

		case LoadedDataNotFound:
			s = "Can not found loaddata.";
			break;

		case SendQueueIsHeavy:
			s = "SendQueue has Accumulated too much.";
			break;

		case TooSlowHeartbeatWarning:
			s = "Heartbeat Call in too slow.Suspected starvation";
			break;

		case CompressFail:
			s = "Message uncompress fail.";
			break;

		case LocalSocketCreationFailed:
			s = "Unable to start listening of client socket. Must check if either TCP or UDP socket is already in use.";
			break;

		case NoneAvailableInPortPool:
			s = "Failed binding to local port that defined in Port Pool. Please check number of values in Port Pool are sufficient.";
			break;

		case InvalidPortPool:
			s = "Range of user defined port is wrong. Set port to 0(random port binding) or check if it is overlaped.";

			break;

		default:
			s = "<none>"; break;
		}

		return s;

	}
	/**
	 * Chinese table with the same cases as the other two. Several entries, among them
	 * DisconnectFromRemote, ServerPortListenFailure and every case from AdjustedGamerIDNotFilled
	 * onward, return the same text as the English table.
	 */
	public static String typeToString_Chn(ErrorType type){
		String s = "";
		switch (type)
		{
		case Unexpected:
			s = "\ufffd\ubb0a\ubd5f\u96c5\ub175\ube73\u9e1a\ubf6b\uc26a\ufffd\ub07b\ub13b.";
			break;
		case AlreadyConnected:
			s = "\u85e5\uaff1\ud4f9\ufffd\ufffd";
			break;
		case TCPConnectFailure:
			s = "TCP/IP \u74e6\uc684\ub80f\u9e1a\uae40\ub1f0.";
			break;
		case InvalidSessionKey:
			s = "session key\u8a1d\ub777\ufffd\uf9a6\ufffd";
			break;
		case EncryptFail:
			s = "\ufffd\uc025\ub907\ufffd\ubf69\u3141\u5140\ufffd";
			break;
		case DecryptFail:
			s = "\uf9aa\ufffd\ub907\ufffd\ubf69\u3141\u5140\u03b6\ub2d1\u71ac\u30e6\ubc67\u9d5d\uc490\uc26a\ufffd\uacbd\ub72e.";
			break;
		case ConnectServerTimeout:
			s = "\ufffd\ub776\ub4a6\ufffd\u2461\ud4f9\ufffd\u03b8\ud148\ufffd\ufffd";
			break;
		case ProtocolVersionMismatch:
			s = "\u74ee\uc78d\uc428\ufffd\u25bc\uc1b3\ufffd\uafa4\ub3b5\ufffd\u0442\ud216\ufffd\ufffd\ufffd\ufffd\ucae8\u8a1d\ub501\ubca8.";
			break;
		case NotifyServerDeniedConnection:
			s = "\u71ac\u30e6\ub72e\ufffd\u254a\ud2d9\ufffd\ub776\ub4a6\ufffd\u2461\ud4f9\ufffd\ufffd";
			break;
		case ConnectServerSuccessful:
			s = "\ufffd\ub776\ub4a6\ufffd\u2461\ud4f9\ufffd\u03b6\ub2c7\ufffd\ufffd";
			break;
		case DisconnectFromRemote:
			s = "Remote host disconnected.";
			break;
		case DisconnectFromLocal:
			s = "Local host disconnected.";
			break;
		case DangerousArgumentWarning:
			s = "Dangerous parameters are detected.";
			break;
		case UnknownAddrPort:
			s = "\ufffd\u2460\ud428\u8a1d\ub500\uae79\ufffd\ub427\uc451\ufffd\ufffd";
			break;
		case ServerNotReady:
			s = "\ufffd\ub776\ub4a6\ufffd\u2461\ud4f2\u4ea6\u25bc\ub1db\u9e1a\ufffd";
			break;
		case ServerPortListenFailure:
			s = "Server socket listen failure. Make sure that the TCP or UDP listening port is not already in use.";
			break;
		case AlreadyExists:
			s = "\u8a1d\u3084\ud42a\u85e5\uafe8\ucdbc\ufffd\ufffd";
			break;
		case PermissionDenied:
			s = "\u6eab\uc6a5\ubfee\u71ac\u30e6\ub57c\u702f\ufffd";
			break;
		case BadSessionGuid:
			s = "session Guid\u8a1d\ub777\ufffd\uf9a6\ufffd";
			break;
		case InvalidCredential:
			s = "credential\u8a1d\ub777\ufffd\uf9a6\ufffd";
			break;
		case InvalidHeroName:
			s = "hero name\u8a1d\ub777\ufffd\uf9a6\ufffd";
			break;
		case LoadDataPreceded:
			s = "\ufffd\uc884\uc2ac\u74e6\ub252\ucbaeunlock\ufffd\ub863\ud217lock\ufffd\ub865\ub8d5\ufffd\uc793\uc282\ufffd\ufffd";
			break;
		case AdjustedGamerIDNotFilled:
			s = "Output parameter AdjustedGamerIDNotFilled is not filled.";
			break;
		case NoHero:
			s = "No Player Character(Hero) Found.";
			break;
		case UnitTestFailed:
			s = "UnitTestFailed";
			break;
		case P2PUdpFailed:
			s = "peer-to-peer UDP comm is blocked.";
			break;
		case ReliableUdpFailed:
			s = "P2P reliable UDP failed.";
			break;
		case ServerUdpFailed:
			s = "Client-server UDP comm is blocked.";
			break;
		case NoP2PGroupRelation:
			s = "No common P2P group exists anymore.";
			break;
		case UserRequested:
			s = "By user request.";
			break;
		case InvalidPacketFormat:
			s = "Invalid packet format. Remote host is hacked or has a bug.";
			break;
		case TooLargeMessageDetected:
			s = "Too large message is detected. Contact technical supports.";
			break;
		case CannotEncryptUnreliableMessage:
			s = "An unreliable message cannot be encrypted.";
			break;
		case ValueNotExist:
			s = "Not exist value.";
			break;
		case TimeOut:
			s = "Working is timeout.";
			break;
		case LoadedDataNotFound:
			s = "Can not found loaddata.";
			break;
		case SendQueueIsHeavy:
			s = "SendQueue has Accumulated too much.";
			break;
		case TooSlowHeartbeatWarning:
			s = "Heartbeat Call in too slow.Suspected starvation";
			break;
		case CompressFail:
			s = "Message uncompress fail.";
			break;
		case LocalSocketCreationFailed:
			s = "Unable to start listening of client socket. Must check if either TCP or UDP socket is already in use.";
			break;
		case NoneAvailableInPortPool:
			s = "Failed binding to local port that defined in Port Pool. Please check number of values in Port Pool are sufficient.";
			break;
		case InvalidPortPool:
			s = "Range of user defined port is wrong. Set port to 0(random port binding) or check if it is overlaped.";
			break;
		default:
			s = "<none>"; break;
		}

		// Every branch assigns a string literal, so the result is never null and callers need not
		// check it.
		return s;
	}

};
