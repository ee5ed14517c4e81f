package com.callelor.moment.common.upload
