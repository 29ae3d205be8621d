// Stand-in for the Shengpay (SFT) hybrid SDK's environment enum com.shengpay.smc.enums.Stage
// (outside code, not shipped with this project).
package com.shengpay.smc.enums;

public enum Stage {
    PROD
}
