stand-in live stream
