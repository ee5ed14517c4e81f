package jalvario
